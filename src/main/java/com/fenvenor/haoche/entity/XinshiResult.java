/*
 * A plain data holder for a result made of a numeric log id, an entry count and a nested object
 * whose ten fields each wrap one string in a Bean. Callers read a value by chaining
 * getWords_result(), the field's getter and getWords(). Nothing here fills, checks or links the
 * levels, so any of them can be null.
 */
package com.fenvenor.haoche.entity;

public class XinshiResult {

    private long log_id;
    /**
     * The count is stored as given; nothing compares it with how many of the ten nested fields are
     * actually set.
     */
    private int words_result_num;
    private WordsResultBean words_result;

    public long getLog_id() {
        return log_id;
    }

    public int getWords_result_num() {
        return words_result_num;
    }

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public void setWords_result_num(int words_result_num) {
        this.words_result_num = words_result_num;
    }

    public void setWords_result(WordsResultBean words_result) {
        this.words_result = words_result;
    }

    /**
     * The fields are named with Chinese labels and each is its own Bean rather than a String. An
     * absent entry is therefore a null Bean, while a present one without text is a Bean whose
     * words is null.
     */
    public static class WordsResultBean {

        private Bean 住址;

        private Bean 使用性质;

        private Bean 发动机号码;

        private Bean 发证日期;

        private Bean 号牌号码;

        private Bean 品牌型号;

        private Bean 所有人;

        private Bean 注册日期;

        private Bean 车辆类型;

        private Bean 车辆识别代号;

        public Bean get住址() {
            return 住址;
        }

        public Bean get使用性质() {
            return 使用性质;
        }

        public Bean get发动机号码() {
            return 发动机号码;
        }

        public Bean get发证日期() {
            return 发证日期;
        }

        public Bean get号牌号码() {
            return 号牌号码;
        }

        public Bean get品牌型号() {
            return 品牌型号;
        }

        public Bean get所有人() {
            return 所有人;
        }

        public Bean get注册日期() {
            return 注册日期;
        }

        public Bean get车辆类型() {
            return 车辆类型;
        }

        public Bean get车辆识别代号() {
            return 车辆识别代号;
        }

        public void set住址(Bean 住址) {
            this.住址 = 住址;
        }

        public void set使用性质(Bean 使用性质) {
            this.使用性质 = 使用性质;
        }

        public void set发动机号码(Bean 发动机号码) {
            this.发动机号码 = 发动机号码;
        }

        public void set发证日期(Bean 发证日期) {
            this.发证日期 = 发证日期;
        }

        public void set号牌号码(Bean 号牌号码) {
            this.号牌号码 = 号牌号码;
        }

        public void set品牌型号(Bean 品牌型号) {
            this.品牌型号 = 品牌型号;
        }

        public void set所有人(Bean 所有人) {
            this.所有人 = 所有人;
        }

        public void set注册日期(Bean 注册日期) {
            this.注册日期 = 注册日期;
        }

        public void set车辆类型(Bean 车辆类型) {
            this.车辆类型 = 车辆类型;
        }

        public void set车辆识别代号(Bean 车辆识别代号) {
            this.车辆识别代号 = 车辆识别代号;
        }

        /**
         * Wraps a single string; getWords() returns null until setWords is called.
         */
        public static class Bean {
            private String words;

            public String getWords() {
                return words;
            }

            public void setWords(String words) {
                this.words = words;
            }
        }
    }
}
