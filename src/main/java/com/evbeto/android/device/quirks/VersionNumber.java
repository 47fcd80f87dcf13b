/*
 * Immutable dotted numeric version that compares part by part, treating missing parts as zero.
 */
package com.evbeto.android.device.quirks;

public final class VersionNumber implements Comparable<VersionNumber> {

	private String versionText;
	
	public VersionNumber( String version ) {
		if( version == null ){
			throw new IllegalArgumentException( "Version can not be null" );
		}
		//noinspection ConstantConditions
		if( !version.matches( "[0-9]+(\\.[0-9]+)*" ) ){
			throw new IllegalArgumentException( "Invalid version format" );
		}
		this.versionText = version;
	}

	/**
	 * A null argument ranks below any version. Parts compare as numbers, so 1.10 is greater than
	 * 1.9, and 1.0 equals 1 because the shorter list is padded with 0.
	 */
	public int compareWith( VersionNumber that ) {
		if( that == null ){
			return 1;
		}
		String[] thisParts = this.versionText.split( "\\." );
		String[] thatParts = that.versionText.split( "\\." );
		int length = Math.max( thisParts.length, thatParts.length );
		for( int i = 0; i < length; i++ )
		{
			// Integer.parseInt throws NumberFormatException for a part above 2147483647, even
			// though the format check accepted it.
			int thisPart = i < thisParts.length ? Integer.parseInt(thisParts[i]) : 0;
			int thatPart = i < thatParts.length ? Integer.parseInt(thatParts[i]) : 0;
			if( thisPart < thatPart ) {
				return -1;
			}

			if( thisPart > thatPart ) {
				return 1;
			}
		}
		return 0;
	}

	@Override
	public int compareTo( VersionNumber object ) {
		return compareWith(object);
	}

	@Override
	public boolean equals( Object that ) {
		return this == that || ( that != null && getClass() == that.getClass() && this.compareWith( (VersionNumber) that ) == 0 );
	}

	@Override
	public int hashCode() {
		// Zero parts add nothing, so versions that differ only by trailing zeros hash alike.
		int hash = 0;
		String[] parts = this.versionText.split( "\\." );
		// Runs from the last part, so trailing zeros come first while hash is still 0 and leave it
		// at 0. For example, "1.2.0" and "1.2" both hash to 31*2+1 = 63.
		for( int i = parts.length - 1; i >= 0; i-- ) {
			hash = 31 * hash + Integer.parseInt( parts[i] );
		}
		return hash;
	}
	
	
}
