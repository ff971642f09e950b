#!Default_ParabolicSAR_NotSoFast
# Buys when the closing price crosses above the parabolic SAR, sells when it crosses below. Trades are kept at least 4 ticks apart.
not_so_fast(cross(close_price, parabolic_sar(0.02, 0.2)), 4)
