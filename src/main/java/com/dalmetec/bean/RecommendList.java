/*
 * Wraps a serializable list of Recommend entries; the list field stays null until assigned.
 */
package com.dalmetec.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendList implements Serializable {

    public ArrayList<Recommend> list;
}
