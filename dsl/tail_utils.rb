# The methods of the strategy DSL. Each returns a plain description of what it builds.
# A "#Indicator" or "#Strategy" line marks the def on the next line for code assist.

#Indicator The closing price of each tick.
def close_price
  [:close_price]
end

#Indicator Simple moving average of the closing price.
def sma(period)
  [:sma, period]
end

#Indicator Exponential moving average of the closing price.
def ema(period)
  [:ema, period]
end

#Indicator Relative strength index, from 0 to 100.
def rsi(period)
  [:rsi, period]
end

#Indicator Bands the given standard deviations around a simple moving average.
def bollinger_bands(period, deviations)
  [:bollinger_bands, period, deviations]
end

#Indicator Parabolic stop and reverse.
def parabolic_sar(acceleration, maximum)
  [:parabolic_sar, acceleration, maximum]
end

#Indicator Weighted moving average of the closing price.
def wma(period)
  [:wma, period]
end

#Strategy Buys when the first indicator crosses above the second, sells when it crosses below.
def cross(first, second)
  [:cross, first, second]
end

#Strategy Buys when the indicator falls below one level, sells when it rises above the other.
def levels(indicator, buy_below, sell_above)
  [:levels, indicator, buy_below, sell_above]
end

#Strategy Keeps the trades of a strategy at least the given ticks apart.
def not_so_fast(strategy, ticks)
  [:not_so_fast, strategy, ticks]
end
