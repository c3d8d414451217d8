/*
 * Fills a TextViewFixTouchConsume with runs of clickable text, each a span drawn in the community
 * blue with no underline, whose taps call back into a TextContentClickListen with the run's index.
 * setClickableString writes a list of names followed by content, and setATClickableString appends
 * @-mentions. setpinglunString writes a comment line with either one name, or a from-name, the
 * reply marker and a to-name, followed by the content. Each span passes its TextPaint to the
 * listener's updateDrawState after the colour is set, so the listener can restyle it; with a null
 * listener the spans are styled but do nothing when tapped.
 */
package com.callevel.community.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evvalio.unlock.R;
import com.callevel.community.views.TextViewFixTouchConsume;

import java.util.List;

/**
 * 用于处理一些关于文字的工具类
 */
public class TextStyleUtils {

        /**
         * Clears the view only when the list has items; with a null or empty list the old text
         * stays and only the two spaces and content are appended. Items are appended with no
         * separator, and each span's index is its list position. For example, ["a","b"] with
         * content "hi" reads "ab  hi", and a tap on "b" gives index 1.
         */
        public void setClickableString(final Context context, final TextViewFixTouchConsume tv, List<String> clickLists,String content, final TextContentClickListen listen) {
                if (clickLists != null && !clickLists.isEmpty()) {
                        tv.setText("");
                        for (int i = 0; i < clickLists.size(); i++) {
                                // The loop variable is copied to a final local so each anonymous
                                // span keeps its own index.
                                final int index = i;
                                SpannableString spStr = new SpannableString(clickLists.get(i));
                                spStr.setSpan(new ClickableSpan() {
                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                                super.updateDrawState(ds);
                                                ds.setColor(context.getResources().getColor(R.color.community_top_bg_blue));
                                                ds.setUnderlineText(false);
                                                // The listener hook runs after the default colour
                                                // and underline are set, so anything it changes
                                                // wins.
                                                if (listen != null) listen.updateDrawState(ds);
                                        }

                                        @Override
                                        public void onClick(View view) {
                                                if (listen != null) listen.onTextContentClickListen(index, view);
                                        }
                                }, 0, clickLists.get(i).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // A transparent highlight stops the TextView from painting a
                                // selection colour over a span while it is pressed.
                                tv.setHighlightColor(android.graphics.Color.TRANSPARENT);
                                tv.append(spStr);
                                // A ClickableSpan receives taps only through a movement method on
                                // the TextView, so one is set here; doing it inside the loop
                                // repeats the same setting for each item.
                                tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                        }
                }
                // A null content is appended as the text null by string concatenation.
                tv.append("  "+content);
        }

        public void setATClickableString(final Context context, final TextViewFixTouchConsume tv, List<String> clickLists, final TextContentClickListen listen) {
                if (clickLists == null || clickLists.isEmpty()) return;
                for (int i = 0; i < clickLists.size(); i++) {
                        String clickstring = "  @" + clickLists.get(i);
                        final int index = i;
                        SpannableString spStr = new SpannableString(clickstring);
                        spStr.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(context.getResources().getColor(R.color.community_top_bg_blue));
                                        ds.setUnderlineText(false);
                                        if (listen != null) listen.updateDrawState(ds);
                                }

                                @Override
                                public void onClick(View view) {
                                        if (listen != null) listen.onTextContentClickListen(index, view);
                                }
                        }, 0, clickstring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv.setHighlightColor(android.graphics.Color.TRANSPARENT);
                        tv.append(spStr);
                        tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                }
        }


        /**
         * With no toName (null or empty), the line is fromName, then "：" and content, and a tap
         * gives index 0. Otherwise it is fromName, " 回复 ", toName, "：" and content, with taps
         * giving 0 for fromName and 1 for toName. fromName must be non-null because its length
         * bounds the span.
         */
        public void setpinglunString(final Context context, final TextViewFixTouchConsume tv, final String fromName, final String toName,String content, final TextContentClickListen listen) {
                if (toName == null || toName.equals("")) {
                        tv.setText("");
                        final int index = 0;
                        SpannableString spStr = new SpannableString(fromName);
                        spStr.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(context.getResources().getColor(R.color.community_top_bg_blue));
                                        ds.setUnderlineText(false);
                                        if (listen != null) listen.updateDrawState(ds);
                                }

                                @Override
                                public void onClick(View view) {
                                        if (listen != null) listen.onTextContentClickListen(index, view);
                                }
                        }, 0, fromName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv.setHighlightColor(android.graphics.Color.TRANSPARENT);
                        tv.append(spStr);
                        tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                } else {
                        tv.setText("");
                        // Two fixed passes: pass 0 builds the fromName span and appends the reply
                        // marker, and pass 1 builds the toName span. The marker itself is plain
                        // text and cannot be clicked.
                        for (int i = 0; i < 2; i++) {
                                final int index = i;
                                SpannableString spStr = new SpannableString(i == 0 ? fromName : toName);
                                spStr.setSpan(new ClickableSpan() {
                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                                super.updateDrawState(ds);
                                                ds.setColor(context.getResources().getColor(R.color.community_top_bg_blue));
                                                ds.setUnderlineText(false);
                                                if (listen != null) listen.updateDrawState(ds);
                                        }

                                        @Override
                                        public void onClick(View view) {
                                                if (listen != null) listen.onTextContentClickListen(index, view);
                                        }
                                }, 0, i == 0 ? fromName.length() : toName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv.setHighlightColor(android.graphics.Color.TRANSPARENT);
                                tv.append(spStr);
                                if (i == 0)
                                        tv.append(" 回复 ");
                                tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                        }
                }
                // Both branches reset the text first, so unlike the other methods this one always
                // replaces the view's contents.
                tv.append("：" + content);
        }


        /**
         * index is the list position for the list methods, and 0 or 1 for sender or recipient in
         * setpinglunString. updateDrawState is called whenever a span is drawn, after its default
         * styling.
         */
        public interface TextContentClickListen {
                public void onTextContentClickListen(int index, View view);

                void updateDrawState(TextPaint ds);
        }
}
