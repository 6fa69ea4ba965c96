/*
 * Serializable data holder for a server description, with method, ip, url, des and upload strings
 * plus a nested Author record; both classes print their fields through toString.
 */
package com.rendanor.www.bsaAssociatorApp.model;

import java.io.Serializable;

public class ServerModel implements Serializable{
	private static final long serialVersionUID = -828322761336296999L;
	public String method;
    public String ip;
    public String url;
    public String des;
    public String upload;
    public Author author;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and author is appended through
        // Author.toString, or as null; e.g. method GET with ip unset gives
        // ServerModel{method='GET', ip='null', ...}.
        return "ServerModel{" +
        		"method='" + method + '\'' +
                ", ip='" + ip + '\'' +
                ", url='" + url + '\'' +
                ", des='" + des + '\'' +
                ", upload='" + upload + '\'' +
                ", author=" + author +
                '}';
    }
    /**
     * Non-static inner class: each Author holds a reference to its enclosing ServerModel and must
     * be created from one, e.g. model.new Author().
     */
    public class Author implements Serializable{
		private static final long serialVersionUID = 2701611773813762723L;
		public String name;
        public String fullname;
        public String github;
        public String address;
        public String qq;
        public String email;
        public String des;

        @Override
        public String toString() {
            return "Author{" +
                    "name='" + name + '\'' +
                    ", fullname='" + fullname + '\'' +
                    ", github='" + github + '\'' +
                    ", address='" + address + '\'' +
                    ", qq='" + qq + '\'' +
                    ", email='" + email + '\'' +
                    ", des='" + des + '\'' +
                    '}';
        }
    }
}
