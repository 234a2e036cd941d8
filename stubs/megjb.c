/* Stand-in for the UC pay SDK's native library megjb, which H5Application loads at start: it holds nothing. */
