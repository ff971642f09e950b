#!Default_RSI_NotSoFast
# Buys when the 14-tick RSI falls below 30, sells when it rises above 70. Trades are kept at least 4 ticks apart.
not_so_fast(levels(rsi(14), 30, 70), 4)
