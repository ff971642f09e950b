#!Default_RSI
# Buys when the 14-tick RSI falls below 30, sells when it rises above 70.
levels(rsi(14), 30, 70)
