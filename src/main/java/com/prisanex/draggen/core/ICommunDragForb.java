/*
 * Declares no members, so implementing it adds no methods to write.
 */
package com.prisanex.draggen.core;

public interface ICommunDragForb
	{
	}
