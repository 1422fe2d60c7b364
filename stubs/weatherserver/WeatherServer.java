/*
 * Stand-in for the weather API server (it can't be had here): a small HTTP server on a loopback
 * port that answers every path the app builds, from its own small table of areas. Each area's
 * weather is worked out from the area and the hour, with dates laid relative to today; the day
 * series start yesterday. Coordinates are answered with the nearest area; an unknown area or path
 * answers 404.
 */
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherServer implements HttpHandler {

    /** id, name, latitude, longitude, base temperature, base AQI, weather pattern */
    private static final Object[][] AREAS = {
            {"101010100", "北京", 39.904, 116.391, 12, 90, 0},
            {"101010200", "海淀", 39.956, 116.310, 11, 80, 1},
            {"101010300", "朝阳", 39.921, 116.443, 12, 110, 2},
            {"101020100", "上海", 31.230, 121.473, 17, 60, 3},
            {"101020600", "浦东", 31.221, 121.544, 17, 55, 1},
            {"101280101", "广州", 23.129, 113.264, 24, 45, 2},
            {"101280102", "番禺", 22.938, 113.384, 24, 40, 3},
            {"101280601", "深圳", 22.543, 114.058, 25, 35, 0},
            {"101210101", "杭州", 30.274, 120.155, 18, 70, 1},
            {"101210102", "萧山", 30.185, 120.264, 18, 75, 2},
            {"101270101", "成都", 30.573, 104.066, 16, 120, 3},
    };
    private static final String[] CODES = {"00", "01", "02", "07"};
    private static final String[] CN = {"晴", "多云", "阴", "小雨"};
    private static final String[] EN = {"Sunny", "Cloudy", "Overcast", "Light Rain"};
    private static final String[] DIRS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};

    private static final Pattern COOR = Pattern.compile("/coor/(-?\\d+(?:\\.\\d+)?)/(-?\\d+(?:\\.\\d+)?)");
    private static final Pattern AREA = Pattern.compile("/area/(\\w+)");

    private final HttpServer mServer;
    private final List<String> mRequestLog = new CopyOnWriteArrayList<String>();
    private int mVersionCode = 2;
    private String mVersionName = "1.1";

    private WeatherServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    /** Starts the server on the loopback port (0: any free one). */
    public static WeatherServer start(int port) throws IOException {
        return new WeatherServer(port);
    }

    public String getDomain() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** The version that /app/version/latest.json offers. */
    public void setLatestVersion(int versionCode, String versionName) {
        mVersionCode = versionCode;
        mVersionName = versionName;
    }

    /** The paths asked for so far, in order. */
    public List<String> getRequestLog() {
        return mRequestLog;
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        mRequestLog.add(path);
        Object body;
        try {
            body = answer(path, exchange.getRequestURI().getRawQuery());
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Object answer(String path, String query) throws JSONException {
        if (path.equals("/app/version/latest.json")) {
            JSONObject android = new JSONObject().put("versionCode", mVersionCode).put("version", mVersionName)
                    .put("url", getDomain() + "/app/download/weather-" + mVersionName + ".apk");
            return new JSONObject().put("android", android);
        }
        if (path.equals("/api/weather/v2/ob/batch/coor.json")) {
            return batch(query);
        }
        Object[] area = area(path);
        if (area == null) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        if (path.startsWith("/api/weather/v2/ob/")) {
            return new JSONObject().put("ob", current(area, now)).put("txt", texts(area, now));
        } else if (path.startsWith("/api/weather/v2/fc/24h/")) {
            return dayCurve(area, now);
        } else if (path.startsWith("/api/weather/v2/nc/")) {
            return nowcast(area, now);
        } else if (path.startsWith("/api/weather/v2/summary/plot/")) {
            return week(area);
        } else if (path.startsWith("/api/weather/v2/hourly/plot/")) {
            return hourly(area);
        } else if (path.startsWith("/api/weather/v1/ob/")) {
            return observed(area, now);
        } else if (path.startsWith("/api/weather/v1/txt/")) {
            return texts(area, now);
        } else if (path.startsWith("/api/weather/v1/summary/") && path.endsWith("/days/15.json")) {
            return summary(area);
        } else if (path.startsWith("/api/weather/v1/plot/")) {
            return plot(area);
        }
        return null;
    }

    /** The area a path names by id, or the one nearest to the coordinates (longitude first) it holds. */
    private static Object[] area(String path) {
        Matcher m = AREA.matcher(path);
        if (m.find()) {
            for (Object[] a : AREAS) {
                if (a[0].equals(m.group(1))) {
                    return a;
                }
            }
            return null;
        }
        m = COOR.matcher(path);
        return m.find() ? nearest(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))) : null;
    }

    private static Object[] nearest(double lng, double lat) {
        Object[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object[] a : AREAS) {
            double dLat = (Double) a[2] - lat;
            double dLng = ((Double) a[3] - lng) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = a;
            }
        }
        return best;
    }

    /** "w1=116.40,39.91&w2=121.47,31.23": the current weather of each place, under its name. */
    private static JSONObject batch(String query) throws JSONException {
        JSONObject result = new JSONObject();
        if (query == null) {
            return result;
        }
        for (String pair : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            String[] coor = nameValue.length == 2 ? nameValue[1].split(",") : new String[0];
            if (coor.length == 2) {
                Object[] area = nearest(Double.parseDouble(coor[0]), Double.parseDouble(coor[1]));
                result.put(nameValue[0], current(area, Calendar.getInstance()));
            }
        }
        return result;
    }

    // ---- the weather of an area at an hour ----

    private static int pattern(Object[] area) {
        return (Integer) area[6];
    }

    /** Hours counted from today 00:00 (negative: yesterday). */
    private static int hourOf(Calendar c) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return (int) Math.floor((c.getTimeInMillis() - today.getTimeInMillis()) / 3600000.0);
    }

    private static Calendar at(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.HOUR_OF_DAY, hour);
        return c;
    }

    private static int weather(Object[] area, int hour) {
        return (pattern(area) + Math.floorDiv(hour + 48, 8)) % CODES.length;
    }

    private static double temp(Object[] area, int hour) {
        int day = Math.floorDiv(hour, 24);
        return (Integer) area[4] + 5 * Math.sin((Math.floorMod(hour, 24) - 9) * Math.PI / 12) + ((day + 7) * 3 + pattern(area)) % 5 - 2
                - (weather(area, hour) == 3 ? 2 : 0);
    }

    private static int aqi(Object[] area, int hour) {
        return (int) Math.round((Integer) area[5] + 40 * Math.sin((hour + pattern(area) * 5) * Math.PI / 18));
    }

    private static int hum(Object[] area, int hour) {
        return (int) Math.round(55 + 20 * Math.cos((Math.floorMod(hour, 24) - 4) * Math.PI / 12) + (weather(area, hour) == 3 ? 15 : 0));
    }

    private static double windSpeed(Object[] area, int hour) {
        return Math.round((2.5 + 2 * Math.sin((hour + pattern(area)) * Math.PI / 10)) * 10) / 10.0;
    }

    private static int windDir(Object[] area, int hour) {
        return ((pattern(area) * 2 + Math.floorDiv(hour + 48, 6)) % 8) * 45;
    }

    private static double felt(Object[] area, int hour) {
        return Math.round((temp(area, hour) - windSpeed(area, hour) * 0.7 + (hum(area, hour) - 50) * 0.05) * 10) / 10.0;
    }

    private static String windClass(double speed) {
        return speed < 1.6 ? "1级" : speed < 3.4 ? "2级" : speed < 5.5 ? "3级" : "4级";
    }

    private static int aqiLevel(int aqi) {
        return aqi <= 50 ? 0 : aqi <= 100 ? 1 : aqi <= 150 ? 2 : aqi <= 200 ? 3 : 4;
    }

    private static final String[] AQI_TEXT = {"优", "良", "轻度污染", "中度污染", "重度污染"};
    private static final String[] AQI_TIP = {"空气很好，适合外出", "空气良好", "敏感人群减少外出", "减少户外活动", "避免户外活动"};

    private static int feltLevel(double st) {
        return st < 5 ? 0 : st < 14 ? 1 : st < 24 ? 2 : st < 29 ? 3 : 4;
    }

    private static final String[] ST_TEXT = {"冷", "凉", "舒适", "暖", "热"};
    private static final String[] ST_TIP = {"注意保暖", "早晚添衣", "体感舒适", "穿着轻薄", "注意防暑"};

    private static int humLevel(int hum) {
        return hum < 40 ? 0 : hum < 70 ? 1 : 2;
    }

    private static final String[] HUM_TIP = {"空气干燥", "湿度适中", "空气潮湿"};

    private static int windLevel(double speed) {
        return speed < 3.4 ? 0 : 1;
    }

    private static final String[] WIND_TIP = {"微风", "风力较大"};

    private static String fmt(String pattern, int hour) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(at(hour).getTime());
    }

    private static String one(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /** The CurrentWeather shape of an hour. */
    private static JSONObject hourWeather(Object[] area, int hour) throws JSONException {
        int w = weather(area, hour);
        int aqi = aqi(area, hour);
        double st = felt(area, hour);
        return new JSONObject().put("areaid", area[0]).put("wcode", CODES[w]).put("tmp", one(temp(area, hour)))
                .put("wind", DIRS[windDir(area, hour) / 45] + windClass(windSpeed(area, hour)))
                .put("hum", String.valueOf(hum(area, hour))).put("st", one(st))
                .put("tip_st", ST_TIP[feltLevel(st)]).put("aqi", String.valueOf(aqi))
                .put("tip_aqi", AQI_TIP[aqiLevel(aqi)]).put("wen", EN[w]).put("wcn", CN[w]).put("wtxt", "")
                .put("bg", CODES[w]).put("txt_aqi", AQI_TEXT[aqiLevel(aqi)]).put("txt_st", ST_TEXT[feltLevel(st)])
                .put("time", fmt("yyyyMMddHH", hour));
    }

    private static JSONObject current(Object[] area, Calendar now) throws JSONException {
        return hourWeather(area, hourOf(now));
    }

    /** The home texts: today's weather and range, the air, and the felt temperature's advice. */
    private static JSONArray texts(Object[] area, Calendar now) throws JSONException {
        int hour = hourOf(now);
        double[] range = dayRange(area, Math.floorDiv(hour, 24));
        JSONArray list = new JSONArray();
        list.put(text(area[1] + "今天" + CN[weather(area, hour)], "L", "N"));
        list.put(text((int) range[0] + "~" + (int) range[1] + "°，" + ST_TIP[feltLevel(felt(area, hour))], "M", "N"));
        list.put(text("空气" + AQI_TEXT[aqiLevel(aqi(area, hour))], "S", aqiLevel(aqi(area, hour)) > 1 ? "Y" : "N"));
        return list;
    }

    private static JSONObject text(String text, String font, String bg) throws JSONException {
        return new JSONObject().put("text", text).put("font", font).put("bg", bg);
    }

    /** The next 24 hours from this one, and the spans of equal weather among them. */
    private static JSONObject dayCurve(final Object[] area, Calendar now) throws JSONException {
        int first = hourOf(now);
        JSONArray hours = new JSONArray();
        for (int h = first; h < first + 24; h++) {
            hours.put(hourWeather(area, h));
        }
        return new JSONObject().put("sum_seg", spans(first, 24, weatherLevel(area), CN, CODES)).put("W_24h", hours);
    }

    /** The rain of the next 120 minutes, one value a minute. */
    private static JSONObject nowcast(Object[] area, Calendar now) throws JSONException {
        int hour = hourOf(now);
        JSONArray series = new JSONArray();
        boolean raining = false;
        for (int m = 0; m < 120; m++) {
            int h = hour + (now.get(Calendar.MINUTE) + m) / 60;
            double rain = weather(area, h) == 3 ? Math.round((2 + 1.5 * Math.sin(m * Math.PI / 30)) * 10) / 10.0 : 0;
            raining |= rain > 0;
            series.put(new JSONObject().put("time", String.valueOf(m)).put("rain", rain));
        }
        return new JSONObject().put("msg", raining ? "未来两小时有小雨，出门记得带伞" : "未来两小时不会下雨").put("series", series);
    }

    private static double[] dayRange(Object[] area, int day) {
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (int h = day * 24; h < day * 24 + 24; h++) {
            min = Math.min(min, temp(area, h));
            max = Math.max(max, temp(area, h));
        }
        return new double[] {Math.round(min), Math.round(max)};
    }

    /** Seven days from yesterday, in the WeekWeatherData shape. */
    private static JSONArray week(Object[] area) throws JSONException {
        JSONArray days = new JSONArray();
        for (int day = -1; day < 6; day++) {
            int noon = day * 24 + 12;
            double[] range = dayRange(area, day);
            int aqi = aqi(area, noon);
            days.put(new JSONObject().put("time", fmt("yyyyMMdd", noon))
                    .put("wcode_am", CODES[weather(area, day * 24 + 9)]).put("wcode_pm", CODES[weather(area, day * 24 + 21)])
                    .put("w_am", CN[weather(area, day * 24 + 9)]).put("w_pm", CN[weather(area, day * 24 + 21)])
                    .put("aqi", aqi).put("tip_aqi", AQI_TEXT[aqiLevel(aqi)]).put("wdir", windDir(area, noon))
                    .put("ws", windSpeed(area, noon)).put("wdirdesc", DIRS[windDir(area, noon) / 45])
                    .put("tmin", range[0]).put("tmax", range[1]).put("wclass", windClass(windSpeed(area, noon))));
        }
        return days;
    }

    private interface Level {
        int of(int hour);
    }

    private static Level weatherLevel(final Object[] area) {
        return new Level() {
            public int of(int h) {
                return weather(area, h);
            }
        };
    }

    /** The spans of hours with one level, tipped with that level's text (and given its code, if any). */
    private static JSONArray spans(int first, int count, Level level, String[] tips, String[] codes) throws JSONException {
        JSONArray spans = new JSONArray();
        int begin = first;
        for (int h = first; h < first + count; h++) {
            if (h == first + count - 1 || level.of(h + 1) != level.of(begin)) {
                JSONObject span = new JSONObject().put("tbegin", fmt("yyyyMMddHH", begin))
                        .put("tend", fmt("yyyyMMddHH", h)).put("tip", tips[level.of(begin)]);
                spans.put(codes == null ? span : span.put("wcode", codes[level.of(begin)]));
                begin = h + 1;
            }
        }
        return spans;
    }

    /** Seven days of hours from yesterday 00:00, in the WeekHourStatus shape. */
    private static JSONObject hourly(final Object[] area) throws JSONException {
        JSONArray hours = new JSONArray();
        int first = -24, count = 7 * 24;
        for (int h = first; h < first + count; h++) {
            int w = weather(area, h);
            int aqi = aqi(area, h);
            double st = felt(area, h);
            double ws = windSpeed(area, h);
            hours.put(new JSONObject().put("airp", 1013 - (w == 3 ? 8 : 0)).put("aqi", aqi).put("hum", hum(area, h))
                    .put("st", st).put("time", fmt("yyyyMMddHH", h)).put("tip_airp", "气压正常")
                    .put("tip_aqi", AQI_TIP[aqiLevel(aqi)]).put("tip_hum", HUM_TIP[humLevel(hum(area, h))])
                    .put("tip_st", ST_TIP[feltLevel(st)]).put("tip_wind", WIND_TIP[windLevel(ws)])
                    .put("wclass", windClass(ws)).put("wcn", CN[w]).put("wcode", CODES[w]).put("wdir", windDir(area, h))
                    .put("wdirdesc", DIRS[windDir(area, h) / 45]).put("wen", EN[w]).put("ws", ws)
                    .put("tip_aqi_code", aqiLevel(aqi) > 1 ? 1 : 0).put("tip_hum_code", humLevel(hum(area, h)) == 1 ? 0 : 1)
                    .put("tip_st_code", feltLevel(st) == 2 ? 0 : 1).put("tip_wind_code", windLevel(ws)));
        }
        return new JSONObject().put("W_24h", hours)
                .put("sum_aqi", spans(first, count, new Level() {
                    public int of(int h) {
                        return aqiLevel(aqi(area, h));
                    }
                }, AQI_TEXT, null))
                .put("sum_hum", spans(first, count, new Level() {
                    public int of(int h) {
                        return humLevel(hum(area, h));
                    }
                }, HUM_TIP, null))
                .put("sum_st", spans(first, count, new Level() {
                    public int of(int h) {
                        return feltLevel(felt(area, h));
                    }
                }, ST_TEXT, null))
                .put("sum_wind", spans(first, count, new Level() {
                    public int of(int h) {
                        return windLevel(windSpeed(area, h));
                    }
                }, WIND_TIP, null))
                .put("sum_w", spans(first, count, weatherLevel(area), CN, CODES))
                .put("sum_airp", new JSONArray());
    }

    /** The OBSERVED shape of this hour. */
    private static JSONObject observed(Object[] area, Calendar now) throws JSONException {
        int hour = hourOf(now);
        int w = weather(area, hour);
        double ws = windSpeed(area, hour);
        return new JSONObject().put("airp", 1013.0).put("weather", CN[w]).put("windSpeed", (int) Math.round(ws))
                .put("hum", hum(area, hour)).put("windDir", DIRS[windDir(area, hour) / 45]).put("windClass", windClass(ws))
                .put("temp", Math.round(temp(area, hour) * 10) / 10.0).put("pubTime", fmt("HH:00", hour))
                .put("comfort", felt(area, hour)).put("aqi", aqi(area, hour)).put("wcode", CODES[w]);
    }

    /** Fifteen days from yesterday, in the SUMMARY shape. */
    private static JSONArray summary(Object[] area) throws JSONException {
        JSONArray days = new JSONArray();
        for (int day = -1; day < 14; day++) {
            double[] range = dayRange(area, day);
            int w = weather(area, day * 24 + 12);
            days.put(new JSONObject().put("date", fmt("yyyy-MM-dd", day * 24)).put("weather", CN[w]).put("wcode", CODES[w])
                    .put("tmin", range[0]).put("tmax", range[1]).put("tavg", (range[0] + range[1]) / 2));
        }
        return days;
    }

    /** Fifteen days from yesterday, every three hours, in the PLOT shape. */
    private static JSONArray plot(Object[] area) throws JSONException {
        JSONArray plots = new JSONArray();
        for (int h = -24; h < 14 * 24; h += 3) {
            int w = weather(area, h);
            int aqi = aqi(area, h);
            double ws = windSpeed(area, h);
            double st = felt(area, h);
            plots.put(new JSONObject().put("airp", 1013).put("weather", CN[w]).put("wcode", CODES[w])
                    .put("windSpeed", (int) Math.round(ws)).put("hum", hum(area, h)).put("windDir", DIRS[windDir(area, h) / 45])
                    .put("windClass", windClass(ws)).put("temp", Math.round(temp(area, h) * 10) / 10.0)
                    .put("time", fmt("yyyy-MM-dd HH:mm", h)).put("aqi", aqi).put("wh", 1013).put("rh", hum(area, h))
                    .put("st", st).put("ws", ws).put("tip_aqi", AQI_TIP[aqiLevel(aqi)]).put("tip_wh", "气压正常")
                    .put("tip_rh", HUM_TIP[humLevel(hum(area, h))]).put("tip_st", ST_TIP[feltLevel(st)])
                    .put("tip_ws", WIND_TIP[windLevel(ws)]));
        }
        return plots;
    }
}
