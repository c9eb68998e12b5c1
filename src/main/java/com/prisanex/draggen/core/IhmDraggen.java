/*
 * Extends Ihm with reads of the rock and tower button states.
 */
package com.prisanex.draggen.core;

public interface IhmDraggen extends Ihm
	{
	boolean getBtnRockValue();
	boolean getBtnTowerValue();
	}
