/*
 * Holds one category block parsed from the category JSON: cat1s, whose ad codes ClassifyAdapter
 * turns into images, and childrens, the second-level categories shown in that block's grid.
 */
package com.example.yashang.classify;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级分类
 */
public class Classify
{
    /**
     * Both lists start empty, so the default constructor yields non-null lists.
     */
    private List<Cat1> cat1s = new ArrayList<Cat1>();
    private List<ClassifyChildren> childrens = new ArrayList<ClassifyChildren>();

    public Classify()
    {
	super();
    }

    public Classify(List<Cat1> cat1s, List<ClassifyChildren> childrens)
    {
	super();
	this.cat1s = cat1s;
	this.childrens = childrens;
    }

    public List<Cat1> getCat1s()
    {
	return cat1s;
    }

    public void setCat1s(List<Cat1> cat1s)
    {
	this.cat1s = cat1s;
    }

    public List<ClassifyChildren> getChildrens()
    {
	return childrens;
    }

    public void setChildrens(List<ClassifyChildren> childrens)
    {
	this.childrens = childrens;
    }

    @Override
    public String toString()
    {
	return "Classify [cat1s=" + cat1s + ", childrens=" + childrens + "]";
    }

}
