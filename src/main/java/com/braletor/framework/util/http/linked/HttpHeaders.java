/*
 * Keeps headers as an ordered list of name/value entries so that a repeated name keeps every
 * value. Lookups filter that list by exact name.
 */
package com.braletor.framework.util.http.linked;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.http.Header;

/**
 * 无法使用HashMap的数据结构映射header
 * 因为header会有重名
 */
public class HttpHeaders {

    private List<Entry> headers = new ArrayList<>();

    public HttpHeaders(Header[] headers) {
        for (Header header : headers) {
            this.headers.add(new Entry(header.getName(), header.getValue()));
        }
    }

    public static class Entry {
        private String name;
        private String value;

        public Entry(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Uses a null-safe, case-sensitive comparison, so "content-type" does not match
         * "Content-Type".
         */
        public boolean matchName(String name) {
            return Objects.equals(name, this.name);
        }
    }

    public boolean contain(String name) {
        return queryFirst(name).isPresent();
    }

    /**
     * Gives the earliest matching value in the order of the array passed to the constructor, or
     * empty when none matches.
     */
    public Optional<String> queryFirst(String name) {
        return query(name).stream().findFirst();
    }

    public List<String> query(String name) {
        return headers.stream().filter(header -> header.matchName(name)).map(Entry::getValue).collect(Collectors.toList());
    }
}
