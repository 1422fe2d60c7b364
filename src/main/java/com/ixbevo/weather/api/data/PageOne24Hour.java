package com.ixbevo.weather.api.data;

/**
 * 首页实况
 *
 */
public class PageOne24Hour extends CurrentWeather {
	
	/**
	 * wclass is never read or written by the shown code. fromJson is inherited and does not parse
	 * it.
	 */
	private String wclass;

	/*"areaid": "CHXX0279",
"wcode": "10",
"tmp": "31.8",
"wind": "南风1-2级",
"hum": "77",

"tip_st": "高温天气,需做好防暑降温工作,并劝阻外出者戴好太阳帽或打伞。",
"aqi": "244",
"tip_aqi": "空气非常糟糕，污染指数达到极差。",
"wen": "Thunderstorm Rain",
"wcn": "阵雨",
"wclass": "3级",
"wtxt": "",
"bg": "26",
"txt_aqi": "重度",
"txt_st": "很热"*/
	
}
