#!Default_WMA
# Buys when the closing price crosses above its 20-tick weighted moving average, sells when it crosses below.
cross(close_price, wma(20))
