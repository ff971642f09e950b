#!Default_BollingerBands_NotSoFast
# Trades when the closing price crosses the 20-tick Bollinger bands of 2 deviations. Trades are kept at least 4 ticks apart.
not_so_fast(cross(close_price, bollinger_bands(20, 2)), 4)
