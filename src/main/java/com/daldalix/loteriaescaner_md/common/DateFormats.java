/*
 * Shared, load-time-built date formats and Spanish name tables: compact yyyyMMdd parsing, a full
 * timestamp pattern, short weekday names and month abbreviations.
 */
package com.daldalix.loteriaescaner_md.common;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public abstract class DateFormats {

	public static boolean loaded = false;

	/**
	 * getShortWeekdays returns an array indexed by Calendar.SUNDAY through SATURDAY; element 0 is
	 * empty.
	 */
	private static final DateFormatSymbols spanishSymbols = new DateFormatSymbols(
			new Locale("es"));
	/**
	 * Nombres cortos de dia de la semana
	 */
	public static final String[] shortWeekdays = spanishSymbols
			.getShortWeekdays();
	public static final SimpleDateFormat fullDateFormat = new SimpleDateFormat(
			"EEE MMM dd HH:mm:ss z yyyy", Locale.ITALY);

	/**
	 * Formato de fecha compacto
	 */
	public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat(
			"yyyyMMdd", Locale.ENGLISH);
	/**
	 * Nombres abreviados de meses en espanol
	 */
	public static final String[] monthAbbreviations = new String[] { "ENE",
			"FEB", "MAR", "ABR", "MAY", "JUN", "JUL", "AGO", "SEP", "OCT",
			"NOV", "DIC" };
	/**
	 * Created once when the class loads and holds that moment until a caller changes it.
	 */
	public static final Calendar calendar = Calendar.getInstance();

}
