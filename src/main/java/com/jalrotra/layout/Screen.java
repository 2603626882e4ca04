/*
 * Singleton holding the display size and the factors that map a 1024x768 design onto it. init must
 * run with an activity before the getters return real values. In portrait the designed width and
 * height swap, so the design follows the orientation. The dialog scales default to the uniform
 * minimum and can be overridden afterwards with setDialogRealScale.
 */
package com.jalrotra.layout;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class Screen {
    public static final int DESIGNED_WIDTH = 1024;
    public static final int DESIGNED_HEIGHT = 768;

    /**
     * Raw pixel sizes, kept as floats so the scale divisions below are not integer divisions.
     */
    private float _width;
    private float _height;
    private float _designedWidth;
    private float _designedHeight;
    private float _scaleX;
    private float _scaleY;
    private float _scaleMin;
    private float _dialogScaleX;
    private float _dialogScaleY;
    private static final Screen INSTANCE = new Screen();

		private Screen() {
		}

    public static Screen getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
		// get current screen size
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		_width = metrics.widthPixels;
		_height = metrics.heightPixels;

		// device orientation
		boolean isLandscape = (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT);
		if (isLandscape) {
			_designedWidth = DESIGNED_WIDTH;
			_designedHeight = DESIGNED_HEIGHT;
		} else {
			_designedWidth = DESIGNED_HEIGHT;
			_designedHeight = DESIGNED_WIDTH;
		}

        // For example, a 1920x1080 landscape display gives scaleX 1.875 and scaleY 1.40625, so
        // scaleMin is 1.40625.
        _scaleX = _width / _designedWidth;
        _scaleY = _height / _designedHeight;
        _scaleMin = Math.min(_scaleX, _scaleY);
        // Each init resets the dialog scales to the uniform minimum, discarding any earlier
        // setDialogRealScale values.
        _dialogScaleX = _dialogScaleY = _scaleMin;
    }

    @SuppressWarnings("unused")
    public void setDialogRealScale(float realScaleX, float realScaleY) {
        _dialogScaleX = realScaleX;
        _dialogScaleY = realScaleY;
    }

    public int getWidth() {
		return (int) _width;
	}

	public int getHeight() {
		return (int) _height;
	}

	public float getDesignedWidth() {
		return _designedWidth;
	}

	public float getDesignedHeight() {
		return _designedHeight;
	}

   public float getScaleMin() {
		return _scaleMin;
	}

	public float getScaleX() {
		return _scaleX;
	}

	public float getScaleY() {
		return _scaleY;
	}

  public float getDialogScaleX() {
		return _dialogScaleX;
	}

  @SuppressWarnings("unused")
  public float getDialogScaleY() {
		return _dialogScaleY;
	}
}
