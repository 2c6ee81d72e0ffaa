package com.fenvenor.haoche.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class SpanUtils {
    /**
     * 设置单位标识：从unit长度处到末尾的文字按比例缩放
     * @param text 总字符串
     * @param unit 不缩放的前缀
     * @param proportion 缩放比例
     */
    public static SpannableStringBuilder setRelativeSizeAfter(String text,String unit ,float proportion){
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        RelativeSizeSpan span = new RelativeSizeSpan(proportion);
        // The span runs from unit.length() to the end. For "12km" with unit "12", only "km" is
        // scaled.
        int start = unit.length();
        int end = builder.length();
        // With EXCLUSIVE_INCLUSIVE, text later appended at the end also takes the scale.
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }
    /**
     * 设置一段文字大小
     * @param text 总字符串
     * @param proportion 缩放比例
     * @param start 起始位置
     * @param end 结束位置
     */
    public static SpannableStringBuilder setRelativeSizeRange(String text,float proportion,int start,int end){
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        RelativeSizeSpan span = new RelativeSizeSpan(proportion);
        // start and end must lie within the text with start <= end, or setSpan throws.
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }
    /**
     * 高亮一段文字
     * @param text 总字符串
     * @param highlight  高亮字符串
     */
    public static SpannableStringBuilder highlightText(String text, String highlight,int color) {
        // A case-insensitive match that marks only the first occurrence. Indices come from the
        // upper-cased text, so characters whose upper case changes length can shift them. An empty
        // highlight gives an empty span at 0.
        int start = text.toUpperCase().indexOf(highlight.toUpperCase());
        int end = start + highlight.length();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        if (start != -1)
            style.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }
}
