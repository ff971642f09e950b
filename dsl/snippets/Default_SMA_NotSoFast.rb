#!Default_SMA_NotSoFast
# Buys when the closing price crosses above its 20-tick simple moving average, sells when it crosses below. Trades are kept at least 4 ticks apart.
not_so_fast(cross(close_price, sma(20)), 4)
