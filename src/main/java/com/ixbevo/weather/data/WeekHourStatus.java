/*
 * Groups one W_24h list with six summary lists, each reached only through its getter and setter.
 * The setters store the given list reference and the getters return it, so the holder and its
 * caller share the same list, and each field stays null until set.
 */
package com.ixbevo.weather.data;

import java.util.List;

public class WeekHourStatus {
   /**
    * The field is named after its element type W_24h; setW_24h assigns it without this, which
    * works because the parameter is the lowercase w_24h.
    */
   private List<W_24h> W_24h;
   private List<Sum_airp> sum_airp;
   private List<Sum_aqi> sum_aqi;
   private List<Sum_hum> sum_hum;
   private List<Sum_st> sum_st;
   private List<Sum_w> sum_w;
   private List<Sum_wind> sum_wind;

  
   
   public List<W_24h> getW_24h() {
	return W_24h;
   }

   public void setW_24h(List<W_24h> w_24h) {
	W_24h = w_24h;
}

   public List<Sum_airp> getSum_airp() {
	return sum_airp;
   }

	public void setSum_airp(List<Sum_airp> sum_airp) {
		this.sum_airp = sum_airp;
	}


	public List<Sum_aqi> getSum_aqi() {
		return sum_aqi;
	}

	public void setSum_aqi(List<Sum_aqi> sum_aqi) {
		this.sum_aqi = sum_aqi;
	}

	public List<Sum_hum> getSum_hum() {
		return sum_hum;
	}

	public void setSum_hum(List<Sum_hum> sum_hum) {
		this.sum_hum = sum_hum;
	}
	
	public List<Sum_st> getSum_st() {
		return sum_st;
	}

	public void setSum_st(List<Sum_st> sum_st) {
		this.sum_st = sum_st;
	}

	public List<Sum_w> getSum_w() {
		return sum_w;
	}

	public void setSum_w(List<Sum_w> sum_w) {
		this.sum_w = sum_w;
	}

	

	public List<Sum_wind> getSum_wind() {
		return sum_wind;
	}

	public void setSum_wind(List<Sum_wind> sum_wind) {
		this.sum_wind = sum_wind;
	}

	/**
	 * Prints each list through its own toString, showing null for unset lists.
	 */
	@Override
	public String toString() {
		return "WeekHourStatus{" +
				"W_24h=" + W_24h +
				", sum_airp=" + sum_airp +
				", sum_aqi=" + sum_aqi +
				", sum_hum=" + sum_hum +
				", sum_st=" + sum_st +
				", sum_w=" + sum_w +
				", sum_wind=" + sum_wind +
				'}';
	}
}
