/*
 * Turns parallel name and value lists into a URL-encoded form body string with the form content
 * type. RequestBody.Builder.build sets the lists before content is read.
 */
package com.calbedor.ta.proguard.net;

import java.util.List;

/**
 * HTTP请求的Body，参数形式为 K=V 形式的 RequestBody
 */
public class FormBody extends RequestBody {
    private List<String> names;
    private List<String> values;

    //contentType: application/x-www-form-urlencoded
    public FormBody() {
        super("application/x-www-form-urlencoded");
    }

    void setNames(List<String> names) {
        this.names = names;
    }

    void setValues(List<String> values) {
        this.values = values;
    }

    @Override
    public String content() {
        StringBuffer sb = new StringBuffer();

        // The loop length follows names, so values must hold at least as many entries. Names [a,
        // b] with values [1, 2] give "a=1&b=2", and empty lists give "".
        int size = names.size();
        for (int i = 0; i < size; i++) {
            sb.append(names.get(i));
            sb.append("=");
            sb.append(values.get(i));
            if (i < size - 1)
                sb.append("&");
        }

        return sb.toString();
    }
}
