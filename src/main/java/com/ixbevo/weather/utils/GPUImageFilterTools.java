package com.ixbevo.weather.utils;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The photo filters of the share screen, in the order of its titles: the original, cloudy, rainy
 * and dusty.
 */
public class GPUImageFilterTools {

	public enum FilterType {
		ORIGINAL, CLOUDY, RAINY, DUSTY
	}

	/**
	 * String.format fills the two %s slots. The first is the saturation mix, where 0 is gray and 1
	 * is full colour. The second is an RGB multiplier.
	 */
	private static final String TINT_SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "void main()\n"
			+ "{\n"
			+ "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    lowp float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
			+ "    gl_FragColor = vec4(mix(vec3(gray), color.rgb, %s) * vec3(%s), color.a);\n"
			+ "}";

	/**
	 * The filter of the type; none for the original, which the caller shows unfiltered.
	 */
	public static GPUImageFilter createFilterForType(Context context, FilterType type) {
		switch (type) {
			case CLOUDY:
				// Both values are pasted into GLSL source, so the saturation must be a float
				// literal with a decimal point.
				return tint("0.3", "0.95, 0.97, 1.0");
			case RAINY:
				return tint("0.5", "0.85, 0.92, 1.1");
			case DUSTY:
				return tint("0.4", "1.1, 0.95, 0.7");
			default:
				// ORIGINAL falls through to here, as does any type added to the enum without a
				// case.
				return null;
		}
	}

	private static GPUImageFilter tint(String saturation, String rgb) {
		return new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, String.format(TINT_SHADER, saturation, rgb));
	}
}
