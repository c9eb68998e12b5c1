package com.prisanex.draggen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.prisanex.draggen.free.R;

public class BmpsLoader extends Thread
{

	/**
	 * Static, so every loader shares the cell size the shared bitmap caches were last built for; 0
	 * means nothing has been loaded yet.
	 */
	private static int _sizeCase = 0;
	private Resources _resources;

	public BmpsLoader(int sizeCase, Resources resources)
	{
		super();
		// A new cell size clears both caches, because loadPicsPions only fills null slots and
		// would otherwise keep the bitmaps of the old size.
		if (_sizeCase != 0 && _sizeCase != sizeCase)
		{
			resetBmp();
		}
		_sizeCase = sizeCase;
		_resources = resources;
	}

	// lance le thread
	public void run()
	{
		// Always four players, so slots 3 and 4 are filled whenever they are empty.
		loadPicsPions(_sizeCase, 4, _resources);
	}

	private void resetBmp()
	{
		for (int i = 0; i < ViewGridGame._bmpPion.length; i++)
		{
			ViewGridGame._bmpPion[i] = null;
		}
		for (int i = 0; i < ViewGridGame._bmpTour.length; i++)
		{
			ViewGridGame._bmpTour[i] = null;
		}
	}

	/**
	 * charge tous les bmps de pions
	 * 
	 * @param nbPlayers
	 * @param resources
	 */
	private void loadPicsPions(int sizeCase, int nbPlayers, Resources resources)
	{
		long startTime = System.currentTimeMillis();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at the resource's own pixel size with no density scaling; the block averaging
		// below does the only resizing.
		options.inScaled = false;

		Log.d("draggen", "final size" + (sizeCase * 7 / 10));
		// bitmap options
		BitmapFactory.Options options2 = new BitmapFactory.Options();
		options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options2.inScaled = true;
		options2.inDither = true;
		Log.d("draggen", "diter" + options2.inDither);
		Log.d("draggen", "scaled:" + options.inSampleSize);
		// Pawns aim at 70% of the cell and towers at 75%, e.g. a cell of 100 gives 70 and 75. Only
		// empty slots are loaded, and _bmpTour[0] is never set here.
		if (ViewGridGame._bmpPion[0] == null)
		{
			// charge bitmap puis le resize
			ViewGridGame._bmpPion[0] = myBitmapResizer(BitmapFactory.decodeResource(resources, R.drawable.pion_gris, options), ((sizeCase * 7) / 10));
			printBmp(ViewGridGame._bmpPion[0], "db0");
		}

		if (ViewGridGame._bmpPion[1] == null)
		{
			// charge bitmap puis le resize
			ViewGridGame._bmpPion[1] = myBitmapResizer(BitmapFactory.decodeResource(resources, R.drawable.pion_rouge, options), ((sizeCase * 7) / 10));
			printBmpFull(ViewGridGame._bmpPion[1], "db1");
		}
		if (ViewGridGame._bmpPion[2] == null)
		{
			// charge bitmap puis le resize
			ViewGridGame._bmpPion[2] = myBitmapResizer(BitmapFactory.decodeResource(resources, R.drawable.pion_noir, options), ((sizeCase * 7) / 10));
			printBmp(ViewGridGame._bmpPion[2], "db2");
		}
		if (ViewGridGame._bmpPion[3] == null && nbPlayers >= 3)
		{
			// charge bitmap puis le resize
			ViewGridGame._bmpPion[3] = myBitmapResizer(BitmapFactory.decodeResource(resources, R.drawable.pion_vert, options), ((sizeCase * 7) / 10));
		}
		if (ViewGridGame._bmpPion[4] == null && nbPlayers == 4)
		{
			// charge bitmap puis le resize
			ViewGridGame._bmpPion[4] = myBitmapResizer(BitmapFactory.decodeResource(resources, R.drawable.pion_bleu, options), ((sizeCase * 7) / 10));
		}

		if (ViewGridGame._bmpTour[1] == null)
		{
			// charge bitmap puis le resize
			ViewGridGame._bmpTour[1] = myBitmapResizer(BitmapFactory.decodeResource(resources, R.drawable.tour_rouge, options), ((sizeCase * 75) / 100));
			printBmpFull(ViewGridGame._bmpTour[1], "db1");
		}
		if (ViewGridGame._bmpTour[2] == null)
		{
			// charge bitmap puis le resize
			ViewGridGame._bmpTour[2] = myBitmapResizer(BitmapFactory.decodeResource(resources, R.drawable.tour_noir, options), ((sizeCase * 75) / 100));
			printBmpFull(ViewGridGame._bmpTour[2], "db2");
		}
		if (ViewGridGame._bmpTour[3] == null)
		{
			// charge bitmap puis le resize
			ViewGridGame._bmpTour[3] = myBitmapResizer(BitmapFactory.decodeResource(resources, R.drawable.tour_vert, options), ((sizeCase * 75) / 100));
			printBmpFull(ViewGridGame._bmpTour[3], "db1");
		}
		if (ViewGridGame._bmpTour[4] == null)
		{
			// charge bitmap puis le resize
			ViewGridGame._bmpTour[4] = myBitmapResizer(BitmapFactory.decodeResource(resources, R.drawable.tour_bleu, options), ((sizeCase * 75) / 100));
			printBmpFull(ViewGridGame._bmpTour[4], "db1");
		}

		long endTime = System.currentTimeMillis();
		Log.d("draggen", "time:" + ((endTime - startTime)));

	}

	// resize by averaging blocks of pixels
	protected static Bitmap myBitmapResizer(Bitmap bmp, int widthWished)
	{
		Log.d("draggen", "test:" + 0);
		Log.d("draggen", "test2:" + 3);

		// Integer ratio, so widthWished must be positive and no wider than the source, or ratio is
		// 0 and the next division throws.
		int ratio = bmp.getWidth() / widthWished;
		Log.d("draggen", "myratio:" + ratio);
		int newWidth = bmp.getWidth() / ratio;
		Log.d("draggen", "reste:" + bmp.getWidth() % ratio);
		// Example: a source 200 wide with widthWished 70 gives ratio 2 and 100 averaged pixels,
		// which the end scales to 70.
		if (bmp.getWidth() % ratio != 0)
		{
			newWidth++;
		}
		Log.d("draggen", "new width:" + newWidth);
		// Creates a new image
		Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newWidth, Bitmap.Config.ARGB_8888);

		int color;
		for (int x = 0; x < newWidth; x++)
		{
			for (int y = 0; y < newWidth; y++)
			{

				// get the average of all pixel around
				color = calculateAverageColor(bmp, x, y, ratio);

				// set the new pixel to the scaled version
				scaledBitmap.setPixel(x, y, color);

			}
		}

		return ViewGridGame.bitmapResizer(scaledBitmap, widthWished);
	}

	/**
	 * est ce que le pixel est dans l'image
	 * 
	 * @param x_p
	 * @param y_p
	 * @param width_p
	 * @param height_p
	 * @return
	 */
	private static boolean isInsidePic(int x_p, int y_p, int width_p, int height_p)
	{
		if (x_p < 0 || y_p < 0)
		{
			return false;
		}
		if (x_p >= width_p)
		{
			return false;
		}
		if (y_p >= height_p)
		{
			return false;
		}
		return true;
	}

	// calculate average color
	private static int calculateAverageColor(Bitmap bmp, int x_p, int y_p, final int ratio)
	{
		long a = 0;
		long r = 0;
		long g = 0;
		long b = 0;
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		// Each output pixel averages a ratio by ratio block of source pixels; sums are long so
		// they cannot overflow.
		for (int x = x_p * ratio; x < ((x_p + 1) * ratio); x++)
		{
			for (int y = y_p * ratio; y < ((y_p + 1) * ratio); y++)
			{
				if (x < width && y < height)
				{
					a = a + Color.alpha(bmp.getPixel(x, y));
					r = r + Color.red(bmp.getPixel(x, y));
					g = g + Color.green(bmp.getPixel(x, y));
					b = b + Color.blue(bmp.getPixel(x, y));
				}
			}
		}

		// Pixels past the edge are skipped but the divisor stays ratio*ratio, so edge blocks fade
		// toward transparent black.
		int red = (int) (r / (ratio * ratio));
		int green = (int) (g / (ratio * ratio));
		int blue = (int) (b / (ratio * ratio));
		int alpha = (int) (a / (ratio * ratio));
		return Color.argb(alpha, red, green, blue);
	}

	/**
	 * print allpha and red value of bitmap
	 * 
	 * @param bmp
	 */
	private static void printBmp(Bitmap bmp, String msg)
	{
		// Debug dump of alpha and red, starting 5 columns left of the middle and covering the top
		// quarter.
		for (int x = bmp.getWidth() / 2 - 5; x < bmp.getWidth(); x++)
		{
			for (int y = 0; y < bmp.getHeight() / 4; y++)
			{
				int color = bmp.getPixel(x, y);
				Log.d(msg, x + "/" + y + ":" + Color.alpha(color) + "-" + Color.red(color));
			}
		}
	}

	private static void printBmpFull(Bitmap bmp, String msg)
	{
		for (int x = 0; x < bmp.getWidth() / 2; x++)
		{
			for (int y = 0; y < bmp.getHeight() / 2; y++)
			{
				int color = bmp.getPixel(x, y);
				Log.d(msg, x + "/" + y + ":" + Color.alpha(color) + "-" + Color.red(color));
			}
		}
	}
}
