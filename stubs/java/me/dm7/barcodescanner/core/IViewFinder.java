package me.dm7.barcodescanner.core;

// Device stand-in for the barcode scanner's finder overlay type, written for this project. A
// finder is a View drawn over the (here absent) camera preview.

public interface IViewFinder {
	/**
	 * The library's IViewFinder also declares framing and drawing methods such as getFramingRect;
	 * this stub keeps only this one.
	 */
	void setSquareViewFinder(boolean square);
}
