// Stand-in (not the product's code) for the Newland (DL) engine SDK's attribute-help entry: the help for one setting.
package com.dawn.decoderapijni.bean;

public class AttrHelpBean {
}
