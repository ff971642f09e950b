#!Default_BollingerBands
# Trades when the closing price crosses the 20-tick Bollinger bands of 2 deviations.
cross(close_price, bollinger_bands(20, 2))
