/*
 * Lays out a container in the five BorderLayout regions, keeping a list of components per region
 * so that each region can hold several. Add and remove update these lists under the tree lock, and
 * size queries and layout read only the visible components in them. Sizing sums widths along a row
 * and heights down a column, takes the maximum for the overlapping centre, then adds the gaps and
 * insets. Layout places north and south first at their preferred height, then west and east
 * between them, and gives the centre what remains.
 */
package com.ellaria.datamanagement.common.components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

/**
 * BorderLayout that keeps every component added to a region instead of only the last one.
 * Components added to NORTH or SOUTH sit side by side, left to right; components added to WEST
 * or EAST are stacked top to bottom; components added to CENTER share the centre.
 */
public class MultiBorderLayout extends BorderLayout {

	private static final long serialVersionUID = -6283744513742094867L;

	/**
	 * Lists keep insertion order, which is the left-to-right or top-to-bottom order on screen.
	 */
	private List<Component> north = new ArrayList<Component>();
	private List<Component> south = new ArrayList<Component>();
	private List<Component> west = new ArrayList<Component>();
	private List<Component> east = new ArrayList<Component>();
	private List<Component> center = new ArrayList<Component>();

	public MultiBorderLayout(int hgap, int vgap) {
		super(hgap, vgap);
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		synchronized (comp.getTreeLock()) {
			String name = (String) constraints;
			// A null constraint goes to the centre, as in BorderLayout; any other string that is
			// not a region name is rejected.
			if (name == null || CENTER.equals(name)) {
				center.add(comp);
			} else if (NORTH.equals(name)) {
				north.add(comp);
			} else if (SOUTH.equals(name)) {
				south.add(comp);
			} else if (WEST.equals(name)) {
				west.add(comp);
			} else if (EAST.equals(name)) {
				east.add(comp);
			} else {
				throw new IllegalArgumentException("cannot add to layout: unknown constraint: " + name);
			}
		}
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		synchronized (comp.getTreeLock()) {
			// Removing from all five lists drops the component from whichever region it was added
			// to.
			north.remove(comp);
			south.remove(comp);
			west.remove(comp);
			east.remove(comp);
			center.remove(comp);
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		synchronized (target.getTreeLock()) {
			Dimension northSize = rowSize(north, preferred);
			Dimension southSize = rowSize(south, preferred);
			Dimension westSize = columnSize(west, preferred);
			Dimension eastSize = columnSize(east, preferred);
			Dimension centerSize = stackSize(center, preferred);

			// Example: west 40 wide, centre 100, east 30 and hgap 5 give 40+100+30+5+5 = 180; a
			// gap counts only for a side that has width.
			int width = westSize.width + centerSize.width + eastSize.width;
			int height = Math.max(centerSize.height, Math.max(westSize.height, eastSize.height));
			if (westSize.width > 0) {
				width += getHgap();
			}
			if (eastSize.width > 0) {
				width += getHgap();
			}
			// North and south span the full width, so the wider of them can widen the result,
			// while their heights stack above and below.
			width = Math.max(width, Math.max(northSize.width, southSize.width));
			if (northSize.height > 0) {
				height += northSize.height + getVgap();
			}
			if (southSize.height > 0) {
				height += southSize.height + getVgap();
			}

			Insets insets = target.getInsets();
			return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
		}
	}

	@Override
	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int top = insets.top;
			int bottom = target.getHeight() - insets.bottom;
			int left = insets.left;
			int right = target.getWidth() - insets.right;

			// Layout always uses preferred sizes, including for the row heights, whatever the
			// container's actual size.
			int northHeight = rowSize(north, true).height;
			if (northHeight > 0) {
				int x = left;
				for (Component c : visible(north)) {
					int w = c.getPreferredSize().width;
					c.setBounds(x, top, w, northHeight);
					x += w;
				}
				top += northHeight + getVgap();
			}

			int southHeight = rowSize(south, true).height;
			if (southHeight > 0) {
				int x = left;
				for (Component c : visible(south)) {
					int w = c.getPreferredSize().width;
					// Southern components share one bottom edge; bottom then moves up by the row
					// height plus the gap.
					c.setBounds(x, bottom - southHeight, w, southHeight);
					x += w;
				}
				bottom -= southHeight + getVgap();
			}

			int westWidth = columnSize(west, true).width;
			if (westWidth > 0) {
				int y = top;
				// West and east start below the north row and are stacked by preferred height;
				// they are not limited to the space above the south row.
				for (Component c : visible(west)) {
					int h = c.getPreferredSize().height;
					c.setBounds(left, y, westWidth, h);
					y += h;
				}
				left += westWidth + getHgap();
			}

			int eastWidth = columnSize(east, true).width;
			if (eastWidth > 0) {
				int y = top;
				for (Component c : visible(east)) {
					int h = c.getPreferredSize().height;
					c.setBounds(right - eastWidth, y, eastWidth, h);
					y += h;
				}
				right -= eastWidth + getHgap();
			}

			// Every visible centre component gets the same remaining rectangle, so they overlap;
			// e.g. a 300x200 container with a 30-high north row, vgap 5 and no sides gives the
			// centre x 0, y 35, 300 by 165.
			for (Component c : visible(center)) {
				c.setBounds(left, top, right - left, bottom - top);
			}
		}
	}

	/**
	 * A new list is built on each call, so sizing and layout see visibility as it is at that
	 * moment.
	 */
	private static List<Component> visible(List<Component> components) {
		List<Component> result = new ArrayList<Component>();
		for (Component c : components) {
			if (c.isVisible()) {
				result.add(c);
			}
		}
		return result;
	}

	private static Dimension size(Component c, boolean preferred) {
		return preferred ? c.getPreferredSize() : c.getMinimumSize();
	}

	/**
	 * Side by side: widths add up, the tallest gives the height
	 */
	private static Dimension rowSize(List<Component> components, boolean preferred) {
		Dimension result = new Dimension();
		for (Component c : visible(components)) {
			Dimension d = size(c, preferred);
			result.width += d.width;
			result.height = Math.max(result.height, d.height);
		}
		return result;
	}

	/**
	 * Top to bottom: heights add up, the widest gives the width
	 */
	private static Dimension columnSize(List<Component> components, boolean preferred) {
		Dimension result = new Dimension();
		for (Component c : visible(components)) {
			Dimension d = size(c, preferred);
			result.width = Math.max(result.width, d.width);
			result.height += d.height;
		}
		return result;
	}

	/**
	 * On top of each other: the widest and the tallest give the size
	 */
	private static Dimension stackSize(List<Component> components, boolean preferred) {
		Dimension result = new Dimension();
		for (Component c : visible(components)) {
			Dimension d = size(c, preferred);
			result.width = Math.max(result.width, d.width);
			result.height = Math.max(result.height, d.height);
		}
		return result;
	}
}
