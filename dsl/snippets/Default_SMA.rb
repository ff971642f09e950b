#!Default_SMA
# Buys when the closing price crosses above its 20-tick simple moving average, sells when it crosses below.
cross(close_price, sma(20))
