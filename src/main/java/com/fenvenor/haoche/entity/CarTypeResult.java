/*
 * Models a car type lookup response as a tree. CarTypeResult wraps a CarTypeResults, whose list
 * holds CarTypeInfo nodes, and each node can nest more nodes in models, rows and image_info.
 * CarTypeInfo serves the uimodel CarType interface, deriving its display name, picture index and
 * type from whichever fields the JSON filled. It parcels itself recursively, so a whole subtree
 * can be passed between components.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarTypeResult {
    public String number;
    public CarTypeResults result;

    public CarTypeResults getResult() {
        return result;
    }

    public void setResult(CarTypeResults result) {
        this.result = result;
    }


    /**
     * Payload under result; list stays null until it is set or filled from JSON.
     */
    public static class CarTypeResults {
        private List<CarTypeInfo> list;

        public int access_time;


        public int getAccess_time() {
            return access_time;
        }

        public void setAccess_time(int access_time) {
            this.access_time = access_time;
        }

        public List<CarTypeInfo> getList() {
            return list;
        }

        public void setList(List<CarTypeInfo> list) {
            this.list = list;
        }

        private List<String> image_info;
    }

    /**
     * Uses the full package name because the simple name CarType would resolve to entity.CarType
     * in this same package instead of the uimodel interface.
     */
    public static class CarTypeInfo implements com.fenvenor.haoche.entity.uimodel.CarType, Parcelable {
        private String description;   //描述
        private String fct_name;//	厂商代码名称
        private String image_url;     //图片url
        private List<CarTypeInfo> models;//	车型规格
        private List<CarTypeInfo> image_info;
        private List<CarTypeInfo> rows;//	子级品牌/型号
        private String ident_code;
        private String caption;
        private String limit1;
        private String limit2;
        /**
         * Gson fills model_name from the model_name key or from any one of these alternate keys,
         * so whichever of them a response uses lands in this single field.
         */
        @SerializedName(value = "model_name", alternate = {"market", "year", "body", "area", "engine", "area_name", "market_name"})
        private String model_name;
        private String next_restrain;//	下一级查询约束条件参数
        private String param;
        private String token;



        private String referidx;
        private String pic_index;
        private String pic_url;



        /**
         * Returns the same creator the Parcel constructor uses to rebuild nested lists.
         */
        public static Parcelable.Creator<CarTypeInfo> getCREATOR() {
            return CREATOR;
        }

        public String getCaption() {
            return caption;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public String getFct_name() {
            return fct_name;
        }

        @Override
        public String getIdent_code() {
            return ident_code;
        }

        public List<CarTypeInfo> getImage_info() {
            return image_info;
        }

        @Override
        public String getImage_url() {
            return image_url;
        }

        public String getLimit1() {
            return limit1;
        }

        public String getLimit2() {
            return limit2;
        }

        /**
         * Builds the display name. With no model_name it falls back to caption; otherwise it
         * appends limit1, or limit2 only when limit1 is null. Example: model_name "A6" with limit1
         * " 2.0T" gives "A6 2.0T", and with both limits null it returns "A6".
         */
        @Override
        public String getModel_name() {
            if (model_name == null) {
                return caption;
            }
            if (limit1 != null) {
                return model_name + limit1;
            }
            if (limit2 != null) {
                return model_name + limit2;
            }
            return model_name;
        }

        public List<CarTypeInfo> getModels() {
            return models;
        }

        @Override
        public String getNext_restrain() {
            return next_restrain;
        }

        @Override
        public String getParam() {
            return param;
        }
        /**
         * Prefers pic_index and falls back to referidx when pic_index is null, so either key can
         * supply the picture index.
         */
        @Override
        public String getPic_index() {
            if (pic_index == null) {
                return referidx;
            } else {
                return  pic_index;
            }
        }

        @Override
        public String getPic_url() {
            return pic_url;
        }

        public String getReferidx() {
            return referidx;
        }

        public List<CarTypeInfo> getRows() {
            return rows;
        }

        @Override
        public String getToken() {
            return token;
        }

        /**
         * Returns 0 when fct_name is set and 1 when it is null; no other field affects the result.
         */
        @Override
        public int getType() {
            if (fct_name == null) {
                return 1;
            } else return 0;

        }

        /**
         * Returns 0 in every case.
         */
        @Override
        public int getUIType() {
            if (image_url != null) {
            }

            return 0;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFct_name(String fct_name) {
            this.fct_name = fct_name;
        }

        public void setIdent_code(String ident_code) {
            this.ident_code = ident_code;
        }

        public void setImage_info(List<CarTypeInfo> image_info) {
            this.image_info = image_info;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setLimit1(String limit1) {
            this.limit1 = limit1;
        }

        public void setLimit2(String limit2) {
            this.limit2 = limit2;
        }

        public void setModel_name(String model_name) {
            this.model_name = model_name;
        }

        public void setModels(List<CarTypeInfo> models) {
            this.models = models;
        }

        public void setNext_restrain(String next_restrain) {
            this.next_restrain = next_restrain;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public void setPic_index(String pic_index) {
            this.pic_index = pic_index;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public void setReferidx(String referidx) {
            this.referidx = referidx;
        }

        public void setRows(List<CarTypeInfo> rows) {
            this.rows = rows;
        }

        public void setToken(String token) {
            this.token = token;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the three nested lists with writeTypedList, which calls writeToParcel on each
         * child node, so a deep tree is written whole. description is written after token, not in
         * declaration order, and the constructor mirrors that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fct_name);
            dest.writeString(this.image_url);
            dest.writeTypedList(this.models);
            dest.writeTypedList(this.image_info);
            dest.writeTypedList(this.rows);
            dest.writeString(this.ident_code);
            dest.writeString(this.caption);
            dest.writeString(this.limit1);
            dest.writeString(this.limit2);
            dest.writeString(this.model_name);
            dest.writeString(this.next_restrain);
            dest.writeString(this.param);
            dest.writeString(this.token);
            dest.writeString(this.description);
            dest.writeString(this.referidx);
            dest.writeString(this.pic_index);
            dest.writeString(this.pic_url);
        }

        public CarTypeInfo() {
        }

        /**
         * Must read in writeToParcel's order. Nested lists are rebuilt through CREATOR, and a list
         * that was written as null comes back as null.
         */
        protected CarTypeInfo(Parcel in) {
            this.fct_name = in.readString();
            this.image_url = in.readString();
            this.models = in.createTypedArrayList(CarTypeInfo.CREATOR);
            this.image_info = in.createTypedArrayList(CarTypeInfo.CREATOR);
            this.rows = in.createTypedArrayList(CarTypeInfo.CREATOR);
            this.ident_code = in.readString();
            this.caption = in.readString();
            this.limit1 = in.readString();
            this.limit2 = in.readString();
            this.model_name = in.readString();
            this.next_restrain = in.readString();
            this.param = in.readString();
            this.token = in.readString();
            this.description = in.readString();
            this.referidx = in.readString();
            this.pic_index = in.readString();
            this.pic_url = in.readString();
        }



        /**
         * Returns the node itself as the interface's body object.
         */
        @Override
        public Object getRellBody() {
            return this;
        }

        /**
         * The constructor above refers to this for nested lists; that works because instances are
         * only built after class initialization has set this static field.
         */
        public static final Parcelable.Creator<CarTypeInfo> CREATOR = new Parcelable.Creator<CarTypeInfo>() {
            @Override
            public CarTypeInfo createFromParcel(Parcel source) {
                return new CarTypeInfo(source);
            }

            @Override
            public CarTypeInfo[] newArray(int size) {
                return new CarTypeInfo[size];
            }
        };

    }
}
