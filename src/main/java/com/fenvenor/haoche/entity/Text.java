/*
 * Gson model of a response with a status, a message and a data block. The data block holds the
 * totals count, deduction and money plus a list of item records. Each level is a plain bean with
 * getters and setters, and JSON keys map straight to field names, including the snake_case ones in
 * ListBean.
 */
package com.fenvenor.haoche.entity;

import java.util.List;

public class Text {

    /**
     * A missing key leaves a primitive int at 0, so an absent status cannot be told apart from 0.
     */
    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nesting lets Gson create it without an enclosing Text instance.
     */
    public static class DataBean {

        private int count;
        private int deduction;
        private int money;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getDeduction() {
            return deduction;
        }

        public void setDeduction(int deduction) {
            this.deduction = deduction;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String address;
            private String date;
            private String detail;
            private int deduction;
            /**
             * The JSON key is wait_money exactly, since no SerializedName renames it.
             */
            private int wait_money;
            /**
             * Declared as Object, so Gson fills it with whatever JSON type arrives (a number
             * becomes a Double, an object a map, a string a String), and readers must check the
             * type before use.
             */
            private Object late_fine;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public int getDeduction() {
                return deduction;
            }

            public void setDeduction(int deduction) {
                this.deduction = deduction;
            }

            public int getWait_money() {
                return wait_money;
            }

            public void setWait_money(int wait_money) {
                this.wait_money = wait_money;
            }

            public Object getLate_fine() {
                return late_fine;
            }

            public void setLate_fine(Object late_fine) {
                this.late_fine = late_fine;
            }
        }
    }
}
