/*
 * Declares an empty final class with no fields or methods.
 */
package com.sytadex.go.touchhelperex.theme.imusic;

public final class ImusicHelper {
}
