/*
 * Declares an empty calendar class with no fields or methods.
 */
package com.altatro.grades.cal;

public class Calendar_Manager {
}
