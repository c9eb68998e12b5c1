/*
 * Extends Ihm with a way to enable or disable the pass button.
 */
package com.prisanex.draggen.core;

public interface IhmForbidden extends Ihm
	{
	void setBtnPassEnabled(boolean enable_p);
	}
