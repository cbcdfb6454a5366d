package com.obmeren.apsession.common;

/**
 * Holds a compile-time constant flag. A value of false means assertions stay switched on.
 */
class ConstantsAssertions {

	/**
	 * Whether assertions are switched off.
	 */
	static final boolean assertionsOff = false;
}
