/*
 * Pairs an earned value and a worth value in a package-private class.
 */
package com.altatro.grades.school;

class ItemObject
{
	public double earned;
	public double worth;
	
	public ItemObject(double e, double w)
	{
		earned = e;
		worth = w;
	}	
}
