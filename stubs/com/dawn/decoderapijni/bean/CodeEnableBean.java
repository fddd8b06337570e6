// Stand-in (not the product's code) for the Newland (DL) engine SDK's code-enable entry: one symbology and whether it is on.
package com.dawn.decoderapijni.bean;

public class CodeEnableBean {
}
