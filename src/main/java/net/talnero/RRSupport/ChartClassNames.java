/*
 * Turns a configured chart type name and orientation into a renderer. getGraphType maps the pair
 * to a code from 1 to 33 by case-insensitive whole-string comparison, and getRender switches on
 * that code to construct the matching ifChartRender class with the GraphId. The two methods share
 * this numbering and nothing else, so a new chart type needs a name branch in getGraphType and a
 * case in getRender with the same code.
 */
package net.talnero.RRSupport;

public class ChartClassNames {

	/**
	 * Orientation is read only for types that have two codes. Any value other than "Vert", in any
	 * case, picks the horizontal code, so ("bargraph", "horiz") gives 2. A null gType throws at
	 * the first comparison, while a null gOrient throws only for orientation-dependent types.
	 */
	public static int getGraphType(String gType, String gOrient) {
		// Unrecognised type names keep this value, so they come out as a vertical bar graph.
		int type = 1;
		// Each comparison matches the whole string, so "BarGraph3D" never falls into the
		// "BarGraph" branch and the order of the branches does not matter.
		if (gType.equalsIgnoreCase("BarGraph")) {
			if (gOrient.equalsIgnoreCase("Vert")) {
				type = 1;
			} else {
				type = 2;
			}
		} else if (gType.equalsIgnoreCase("BarGraph3D")) {
			if (gOrient.equalsIgnoreCase("Vert")) {
				type = 3;
			} else {
				type = 4;
			}
		} else if (gType.equalsIgnoreCase("Piechart")) {
			// Pie, ring, dial, multiple pie, min-max, layered bar and thermometer types have one
			// code each and ignore orientation.
			type = 5;
		} else if (gType.equalsIgnoreCase("Piechart3D")) {
			type = 6;
		} else if (gType.equalsIgnoreCase("LineGraph")) {
			if (gOrient.equalsIgnoreCase("Vert")) {
				type = 7;
			} else {
				type = 8;
			}
		} else if (gType.equalsIgnoreCase("LineGraph3D")) {
			if (gOrient.equalsIgnoreCase("Vert")) {
				type = 9;
			} else {
				type = 10;
			}
		} else if (gType.equalsIgnoreCase("GroupBar")) {
			if (gOrient.equalsIgnoreCase("Vert")) {
				type = 11;
			} else {
				type = 12;
			}
		} else if (gType.equalsIgnoreCase("GroupBar3D")) {
			if (gOrient.equalsIgnoreCase("Vert")) {
				type = 13;
			} else {
				type = 14;
			}
		} else if (gType.equalsIgnoreCase("RingChart")) {
				type = 15;
		} else if (gType.equalsIgnoreCase("BubbleChart")) {
			if (gOrient.equalsIgnoreCase("Vert")) {
				type = 16;
			} else {
				type = 17;
			}
		} else if (gType.equalsIgnoreCase("ScatterPlot")) {
			if (gOrient.equalsIgnoreCase("Vert")) {
				type = 18;
			} else {
				type = 19;
			}
		} else if (gType.equalsIgnoreCase("StackedBarChart")) {
			if (gOrient.equalsIgnoreCase("Vert")) {
				type = 20;
			} else {
				type = 21;
			}
		} else if (gType.equalsIgnoreCase("StackedBarChart3D")) {
			if (gOrient.equalsIgnoreCase("Vert")) {
				type = 22;
			} else {
				type = 23;
			}
		} else if (gType.equalsIgnoreCase("AreaChart")) {
			if (gOrient.equalsIgnoreCase("Vert")) {
				type = 24;
			} else {
				type = 25;
			}
		} else if (gType.equalsIgnoreCase("StepChart")) {
			if (gOrient.equalsIgnoreCase("Vert")) {
				type = 26;
			} else {
				type = 27;
			}
		} else if (gType.equalsIgnoreCase("DialChart")) {
				type = 28;
		} else if (gType.equalsIgnoreCase("MultiplePieChart")) {
				type = 29;
		} else if (gType.equalsIgnoreCase("MinMaxCategoryChart")) {
				type = 30;
		}else if (gType.equalsIgnoreCase("LayeredBarVertical")) {
				type = 31;
		}else if (gType.equalsIgnoreCase("ThermometerChart")) {
				type = 32;
		}else if (gType.equalsIgnoreCase("MultiplePieChart3D")) {
				type = 33;
		}
		return type;
	}
	
/**
 * Each case must use the same code that getGraphType assigns to that name; for example
 * ("LineGraph3D", "Horiz") gives 10, which builds a LineGraphHorizontal3D.
 */
public static ifChartRender getRender(String type, String Orient, String GraphId) {
		int Type = getGraphType(type, Orient);
		ifChartRender cr = null;

        switch (Type) {
		case 1:
			cr  = new ChartBarVertical(GraphId);
			break;
		case 2:
			cr  = new ChartBarHorizontal(GraphId);
			break;
		case 3:
			cr  = new ChartBarVertical3D(GraphId);
			break;
		case 4:
			cr  = new ChartBarHorizontal3D(GraphId);
			break;
		case 5:
			cr  = new PieChart(GraphId);
			break;
		case 6:
			cr  = new PieChart3D(GraphId);
			break;
		case 7:
			cr  = new LineGraphVertical(GraphId);
			break;
		case 8:
			cr  = new LineGraphHorizontal(GraphId);
			break;
		case 9:
			cr  = new LineGraphVertical3D(GraphId);
			break;
		case 10:
			cr  = new LineGraphHorizontal3D(GraphId);
			break;
		case 11:
			cr  = new GroupBarVertical(GraphId);
			break;
		case 12:
			cr  = new GroupBarHorizontal(GraphId);
			break;
		case 13:
			cr  = new GroupBarVertical3D(GraphId);
			break;
		case 14:
			cr  = new GroupBarHorizontal3D(GraphId);
			break;
		case 15:
			cr  = new RingChart(GraphId);
			break;
		case 16:
			cr  = new BubbleChartVertical(GraphId);
			break;
		case 17:
			cr  = new BubbleChartHorizontal(GraphId);
			break;
		case 18:
			cr  = new ScatterPlotVertical(GraphId);
			break;
		case 19:
			cr  = new ScatterPlotHorizontal(GraphId);
			break;
		case 20:
			cr  = new StackedBarChartVertical(GraphId);
			break;
		case 21:
			cr  = new StackedBarChartHorizontal(GraphId);
			break;
		case 22:
			cr  = new StackedBarChartVertical3D(GraphId);
			break;
		case 23:
			cr  = new StackedBarChartHorizontal3D(GraphId);
			break;
		case 24:
			cr  = new AreaChartVertical(GraphId);
			break;
		case 25:
			cr  = new AreaChartHorizontal(GraphId);
			break;
		case 26:
			cr  = new StepChartVertical(GraphId);
			break;
		case 27:
			cr  = new StepChartHorizontal(GraphId);
			break;
		case 28:
			cr  = new DialChart(GraphId);
			break;
		case 29:
			cr  = new MultiplePieChart(GraphId);
			break;
		case 30:
			cr  = new MinMaxCategoryChart(GraphId);
			break;
		case 31:
			cr  = new LayeredBarVertical(GraphId);
			break;
		case 32:
			cr  = new ThermometerChart(GraphId);
			break;
		case 33:
			cr  = new MultiplePieChart3D(GraphId);
			break;
   
		default:
			cr  = null;
			break;
		}
		return cr;
	}
}
