/*
 * Exercises Utils after a started activity has initialised it. It covers file writes and reads
 * under absolute paths and from the shipped files, and the external storage state codes. It also
 * covers image scaling, which shrinks by a power of two to fit the screen frame or a given width.
 * Native graphics mode makes Bitmap encoding and decoding work on real pixels, so the sizes and
 * first bytes can be checked.
 */
package com.k3k.lib.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.k3k.sdk.uc.Page;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest
{
	/**
	 * Each test gets a fresh folder, deleted afterwards, for its written files and images.
	 */
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();
	
	@Before
	public void setUp()
	{
		// The started activity calls Utils.init, as the app does.
		new Page();
	}
	
	@Test
	public void writesAndReadsFiles() throws Exception
	{
		String dir = mFolder.getRoot().getAbsolutePath() + File.separator + "a" + File.separator + "b";
		byte[] data = "hello".getBytes("UTF-8");
		
		// Relative paths are refused for creating a directory and for writing, and so is null
		// data.
		assertFalse(Utils.createDirectory("relative/dir"));
		assertFalse(Utils.writeFile("relative/dir", "x.txt", data));
		assertFalse(Utils.writeFile(dir, "x.txt", null));
		// The missing a and b directories are created on the way.
		assertTrue(Utils.writeFile(dir, "x.txt", data));
		assertArrayEquals(data, Utils.readFile(dir + File.separator + "x.txt"));
		assertNull(Utils.readFile(dir + File.separator + "y.txt"));
		
		// A bare name is looked up among the shipped files, which is how SDKManager finds
		// sdk_config.json.
		assertTrue(new String(Utils.readFile("sdk_config.json"), "UTF-8").contains("\"Uc\""));
		assertNull(Utils.readFile("missing.json"));
		
		assertEquals(".com.k3k.sdk.uc", Utils.getCustomDirectory());
	}
	
	@Test
	public void readsExternalStorageState()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The codes are 3 when mounted, 1 when read-only and 0 when removed. The removed state
		// gives no directory.
		assertEquals(3, Utils.getExternalStorageState());
		assertNotNull(Utils.getExternalStorageDirectory());
		
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertEquals(1, Utils.getExternalStorageState());
		
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(0, Utils.getExternalStorageState());
		assertNull(Utils.getExternalStorageDirectory());
	}
	
	@Test
	@Config(qualifiers = "w320dp-h470dp-mdpi")
	public void scalesImagesDownByPowersOfTwo() throws Exception
	{
		String path = image(2000, 1500);
		
		// The frame is 470x320: 1500/320 rounds up to 5, then to the power of two 8.
		Bitmap zoomed = Utils.zoomImage(path);
		assertEquals(250, zoomed.getWidth());
		// The flag picks the format: false gives PNG, whose first byte is 0x89, and true gives
		// JPEG, starting 0xFF. Both are scaled as zoomImage scales.
		assertEquals(250, decode(Utils.png2Bytes(path, false, 80), 0x89).getWidth());
		assertEquals(250, decode(Utils.png2Bytes(path, true, 80), 0xFF).getWidth());
		
		// A width that is not positive means 400: 2000/400 is 5, so 8 again; 1000 takes 2.
		assertEquals(250, decode(Utils.thumbWithImage(path, 0), 0xFF).getWidth());
		// 2000/1000 is exactly 2, already a power of two, so the width halves to 1000. At 2000 the
		// factor is 1 and the size stays.
		assertEquals(1000, decode(Utils.thumbWithImage(path, 1000), 0xFF).getWidth());
		assertEquals(2000, decode(Utils.thumbWithImage(path, 2000), 0xFF).getWidth());
		
		// An empty path or a null bitmap gives null rather than an exception.
		assertNull(Utils.thumbWithImage("", 400));
		assertNull(Utils.png2Bytes((Bitmap) null, true, 80, true));
	}
	
	@Test
	@Config(qualifiers = "w1920dp-h1080dp-mdpi")
	public void zoomsToAtMost1280x720OnALargeFrame() throws Exception
	{
		// 4000x3000 into 1280x720: 3000/720 rounds up to 5, then to 8.
		assertEquals(500, Utils.zoomImage(image(4000, 3000)).getWidth());
		// The frame itself, 1920x1080, would take 4000/1920 up to 3, then 4.
		assertEquals(1000, decode(Utils.png2Bytes(image(4000, 3000), false, 80), 0x89).getWidth());
	}
	
	private String image(int width, int height) throws Exception
	{
		// Writes a solid blue PNG at full quality to a new temporary file and returns its path,
		// which is what the Utils methods take.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		File file = mFolder.newFile();
		FileOutputStream output = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		output.close();
		return file.getAbsolutePath();
	}
	
	/** Decodes encoded image bytes, after checking their first byte: 0x89 for PNG, 0xFF for JPEG. */
	private static Bitmap decode(byte[] bytes, int firstByte)
	{
		assertEquals(firstByte, bytes[0] & 0xFF);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
