#!Default_ParabolicSAR
# Buys when the closing price crosses above the parabolic SAR, sells when it crosses below.
cross(close_price, parabolic_sar(0.02, 0.2))
