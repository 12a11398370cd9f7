/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.daldalix.loteriaescaner_md.fragments;

public abstract class BaseFragment {
}
