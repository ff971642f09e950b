package net.sf.lanrolin.swing.helper;

/**
 * The indicators of the default strategies.
 */
public enum EnumIndicator {
	/**
	 * Reordering these constants changes their ordinal values.
	 */
	SMA, EMA, RSI, BOLLINGERBANDS, PARABOLICSAR, WMA
}
