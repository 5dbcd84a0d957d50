/*
 * Lombok bean carrying a plate number, spoken text and screen text; the custom setters rewrite
 * their input, so a getter may return something other than what was set.
 */
package com.ellerix.datacenter.domain.request.p2r;

import com.ellerix.commonbase.utils.DateTools;
import com.ellerix.commonbase.utils.ToolsUtil;
import com.ellerix.datacenter.constant.SayElementConstants;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @Desciption 机器人语音、屏显请求
 **/
@Data
public class RobotHintRequest implements Serializable {

    private String plateNum;
    /**
     * 语音内容，含 <元素> 标签时按 SayElementConstants 中的模板转换
     */
    private String say;
    /**
     * 屏显内容，以"/"分隔，不足四段时补齐
     */
    private String show;

    /**
     * Pads slash-separated text to four segments with blank ones, e.g. "A/B" becomes "A/B/ / ";
     * four or more segments, or input ToolsUtil.isNotNull rejects, is stored as given.
     */
    public void setShow(String show) {
        if (ToolsUtil.isNotNull(show)) {
            String[] splitArr = show.split("/");
            if (splitArr.length == 1) {
                show += "/ / / ";
            } else if (splitArr.length == 2) {
                show += "/ / ";
            } else if (splitArr.length == 3) {
                show += "/ ";
            }
        }
        this.show = show;
    }

    public void setSay(String say) {
        // Only text with a "<" is rewritten; the output keeps just the templates of known tags,
        // drops plain text outside tags, and joins pieces with spaces, trimmed at the ends.
        if (ToolsUtil.isNotNull(say) && say.contains("<")) {
            String content = say.trim();
            StringBuffer sayStrBuf = new StringBuffer();
            int fromIndex = 0;
            int start = content.indexOf("<", fromIndex);
            while (start >= 0) {
                int end = content.indexOf(">", start);
                // A leading "/" marks a closing tag, which is skipped, and a trailing "/" a
                // self-closing one; the slash is removed for the lookup.
                String elementName = content.substring(start + 1, end);
                fromIndex = end;
                if (elementName.trim().length() > 0) {
                    String template = SayElementConstants.SAY_ELEMENT.get(elementName.replace("/", ""));
                    if (template != null && !elementName.startsWith("/")) {            //排除结束符
                        if (elementName.endsWith("/")) {
                            sayStrBuf.append(template);
                        } else {
                            // A paired tag's value is the text up to the next "<"; the search
                            // resumes past it, skipping the closing tag.
                            int closeStart = content.indexOf("<", fromIndex);
                            fromIndex = closeStart + 1;
                            String val = content.substring(end + 1, closeStart);
                            if (elementName.equals("D8")) {
                                val = "1".equals(val) ? "小型车" : "大型车";
                            } else if (elementName.equals("D6") || elementName.equals("7")) {
                                val = DateTools.secondTotime(Integer.parseInt(val));
                            } else if (elementName.equals("D7") || elementName.equals("8")) {
                                // Divides by ten and keeps two decimals with half-down rounding,
                                // so "125" becomes "12.50".
                                val = new BigDecimal(val).divide(new BigDecimal(10)).setScale(2, 5).toString();
                            }
                            sayStrBuf.append(template.replace("%", val));
                        }
                    }
                }
                start = content.indexOf("<", fromIndex);
                sayStrBuf.append(" ");
            }
            this.say = sayStrBuf.toString().trim();
        } else {
            this.say = say;
        }
    }

}
