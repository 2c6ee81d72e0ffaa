/*
 * A weather summary bean with a city, temperatures, conditions, an image address and a type field;
 * every value is kept as the string received. getWeatherPic normalises the image address in place.
 */
package com.fenvenor.haoche.entity;

public class WeatherInfo {
    private String cityname;
    private String temp;//实时天气
    private String weather;//天气情况
    private String highTemp;//高温
    private String lowTemp;//低温
    private String weatherPic;//天气图片
    private String type;//洗车指数

    public String getCityname() {
        return cityname;
    }

    public String getHighTemp() {
        return highTemp;
    }

    public String getLowTemp() {
        return lowTemp;
    }

    public String getTemp() {
        return temp;
    }

    public String getType() {
        return type;
    }

    public String getWeather() {
        return weather;
    }

    /**
     * Turns null or empty into "", and adds "https:" in front of any value not starting with http,
     * saving the result back into the field. For example, a value beginning with "//" gains the
     * scheme. A second call leaves it unchanged, because it then starts with http.
     */
    public String getWeatherPic() {
        if (weatherPic != null) {
            if (!weatherPic.isEmpty()) {
                if (!weatherPic.startsWith("http"))
                    weatherPic = "https:" + weatherPic;
            } else {
                weatherPic = "";
            }

        } else {
            weatherPic = "";
        }

        return weatherPic;

    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setHighTemp(String highTemp) {
        this.highTemp = highTemp;
    }

    public void setLowTemp(String lowTemp) {
        this.lowTemp = lowTemp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setWeatherPic(String weatherPic) {
        this.weatherPic = weatherPic;
    }


}
