#!Default_EMA
# Buys when the closing price crosses above its 20-tick exponential moving average, sells when it crosses below.
cross(close_price, ema(20))
