/*
 * Unit tests for the helpers in com.sytadex.go.utils: Base64 encoding with line breaks and
 * decoding back, an XOR cipher with a key, order-free list comparison, and saving a bitmap to a
 * path whose folders do not exist yet. The Robolectric runner supplies Bitmap and BitmapFactory,
 * and files go into a TemporaryFolder that JUnit deletes afterwards.
 */
package com.sytadex.go.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void base64EncodesAndBreaksLinesEvery76Characters() throws Exception {
		assertEquals("aGVsbG8=", Base64.encode("hello".getBytes("utf-8")));
		// 60 bytes give 80 Base64 characters (60 / 3 * 4). One break after the 76th makes 81, with
		// no break at the end.
		String encoded = Base64.encode(new byte[60]);
		assertEquals('\n', encoded.charAt(76));
		assertEquals(81, encoded.length());
		assertArrayEquals(new byte[60], Base64Decoder.decode(encoded));
	}

	@Test
	public void xorCipherRoundTripsAndAWrongKeyFails() {
		// Long enough that the encoded text passes 76 characters, so it holds a line break.
		String clear = "a purchase record long enough to span more than one line of base64 text";
		String secret = XorCipher.encrypt(clear, "key1");
		assertTrue(secret.contains("\n"));
		assertEquals(clear, XorCipher.decrypt(secret, "key1"));
		// A wrong key gives other text, not an exception.
		assertNotEquals(clear, XorCipher.decrypt(secret, "key2"));
		// Text that cannot be decrypted gives null.
		assertEquals(null, XorCipher.decrypt("false", "key1"));
	}

	@Test
	public void sameElementsComparesContentsNotOrder() {
		assertTrue(ListUtils.sameElements(Arrays.asList("a", "b"), Arrays.asList("b", "a")));
		assertFalse(ListUtils.sameElements(Arrays.asList("a", "b"), Arrays.asList("a", "c")));
		// Size counts, so ["a"] is not the same as ["a", "a"].
		assertFalse(ListUtils.sameElements(Arrays.asList("a"), Arrays.asList("a", "a")));
		// A null list gives false instead of throwing.
		assertFalse(ListUtils.sameElements(null, Arrays.asList("a")));
	}

	@Test
	public void saveBitmapWritesAndReplacesThePicture() throws Exception {
		// The new/dir folders do not exist, so saving must create them.
		String path = new File(folder.getRoot(), "new/dir/shot.png").getPath();
		Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		assertTrue(BitmapUtils.saveBitmap(bitmap, path));
		// A second save over the existing file must also succeed.
		assertTrue(BitmapUtils.saveBitmap(bitmap, path));
		assertEquals(4, BitmapFactory.decodeFile(path).getWidth());
		// A null bitmap returns false.
		assertFalse(BitmapUtils.saveBitmap(null, path));
	}
}
