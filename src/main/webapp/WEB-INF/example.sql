-- Example report (report engine, issue 6): sales by region, one page per region with the
-- region's total, and the grand total on the last page. Load after schema.sql into the same
-- database, e.g.  psql -h 127.0.0.1 -U postgres -d rptdb -f example.sql
-- then open report.jsp?rptid=1&datasrc=rptdb

-- The data table.
CREATE TABLE sales (
	region VARCHAR(20),
	product VARCHAR(30),
	amount NUMERIC(10,2)
);

INSERT INTO sales VALUES ('East', 'Apples', 281.00);
INSERT INTO sales VALUES ('East', 'Bread', 41.75);
INSERT INTO sales VALUES ('East', 'Cheese', 171.00);
INSERT INTO sales VALUES ('East', 'Dates', 193.75);
INSERT INTO sales VALUES ('East', 'Eggs', 100.00);
INSERT INTO sales VALUES ('East', 'Figs', 206.50);
INSERT INTO sales VALUES ('East', 'Grapes', 257.50);
INSERT INTO sales VALUES ('East', 'Honey', 187.50);
INSERT INTO sales VALUES ('North', 'Apples', 189.00);
INSERT INTO sales VALUES ('North', 'Bread', 71.25);
INSERT INTO sales VALUES ('North', 'Cheese', 93.25);
INSERT INTO sales VALUES ('North', 'Dates', 65.25);
INSERT INTO sales VALUES ('North', 'Eggs', 25.25);
INSERT INTO sales VALUES ('North', 'Figs', 177.50);
INSERT INTO sales VALUES ('North', 'Grapes', 26.50);
INSERT INTO sales VALUES ('North', 'Honey', 213.25);
INSERT INTO sales VALUES ('North', 'Icecream', 398.75);
INSERT INTO sales VALUES ('North', 'Jam', 19.75);
INSERT INTO sales VALUES ('South', 'Apples', 199.00);
INSERT INTO sales VALUES ('South', 'Bread', 36.00);
INSERT INTO sales VALUES ('South', 'Cheese', 147.25);
INSERT INTO sales VALUES ('South', 'Dates', 355.75);
INSERT INTO sales VALUES ('South', 'Eggs', 268.50);
INSERT INTO sales VALUES ('South', 'Figs', 402.00);
INSERT INTO sales VALUES ('South', 'Grapes', 168.00);
INSERT INTO sales VALUES ('South', 'Honey', 290.25);
INSERT INTO sales VALUES ('South', 'Icecream', 256.25);
INSERT INTO sales VALUES ('West', 'Apples', 150.00);
INSERT INTO sales VALUES ('West', 'Bread', 216.75);
INSERT INTO sales VALUES ('West', 'Cheese', 264.75);
INSERT INTO sales VALUES ('West', 'Dates', 291.25);
INSERT INTO sales VALUES ('West', 'Eggs', 49.00);
INSERT INTO sales VALUES ('West', 'Figs', 276.50);
INSERT INTO sales VALUES ('West', 'Grapes', 53.75);
INSERT INTO sales VALUES ('West', 'Honey', 305.25);
INSERT INTO sales VALUES ('West', 'Icecream', 167.00);

-- The report: table sales (dbtables/tblinfo), style 1 (HTML, WEB-INF/RptStyle1.prop), 20 lines a page.
INSERT INTO dbtables (dbtid, tbltype, tblname) VALUES (1, 'Table', 'sales');
INSERT INTO tblinfo (tblid, dbtid) VALUES (1, 1);
INSERT INTO rpttbl (rptid, tblid, rptname, rptstyle, linesperpage, summary, printfieldlabel, printwhereheader)
	VALUES (1, 1, 'Sales by region', 1, 20, 0, 0, 0);

-- Its fields: region, product, and amount with its sum (totals=1).
INSERT INTO fldinfo (fldid, flddesc, fldname) VALUES (1, 'Region', 'region');
INSERT INTO fldinfo (fldid, flddesc, fldname) VALUES (2, 'Product', 'product');
INSERT INTO fldinfo (fldid, flddesc, fldname) VALUES (3, 'Amount', 'amount');
INSERT INTO rptflds (rptfldid, rptid, fldid, flddesc, coltype, seq, coldisplay, totals, rptfmt)
	VALUES (1, 1, 1, 'Region', 'DBCOLUMN', 1, 1, 0, '');
INSERT INTO rptflds (rptfldid, rptid, fldid, flddesc, coltype, seq, coldisplay, totals, rptfmt)
	VALUES (2, 1, 2, 'Product', 'DBCOLUMN', 2, 1, 0, '');
INSERT INTO rptflds (rptfldid, rptid, fldid, flddesc, coltype, seq, coldisplay, totals, rptfmt)
	VALUES (3, 1, 3, 'Amount', 'DBCOLUMN', 3, 1, 1, '#,##0.00');

-- Sorted by region (a group with its total and a new page at each region), then product.
INSERT INTO sortinfo (rptfldid, printtot, seq, ord, printmsg, printpagebreak, totmsg, totcolor)
	VALUES (1, 1, 1, 'ASC', 0, 1, 'Region total (#count# rows)', '#f0e8c8');
INSERT INTO sortinfo (rptfldid, printtot, seq, ord, printmsg, printpagebreak, totmsg, totcolor)
	VALUES (2, 0, 2, 'ASC', 0, 0, '', '');

-- Charts (issue 9): report 2 shows the same rows as graphs, one of each of the 33 kinds that
-- ChartClassNames draws: open report.jsp?rptid=2&datasrc=rptdb&PRINTGRAPHS=1 (a report with graphs
-- prints its table only with PRINTREPORTYN=1). Each graph has the regions as its names and the
-- amount three times as its values: functions (num1, text1, num4) 1 Total, 2 Avg, 3 Min, 4 Max,
-- 5 Count; the dial and the thermometer show the average within the maximum (second value) and
-- the minimum (third). Sizes: graphsize x blocksize, or piewidth x pieheight for the pies.
INSERT INTO rpttbl (rptid, tblid, rptname, rptstyle, linesperpage, summary, printfieldlabel, printwhereheader)
	VALUES (2, 1, 'Sales graphs', 1, 20, 0, 0, 0);
INSERT INTO rptflds (rptfldid, rptid, fldid, flddesc, coltype, seq, coldisplay, totals, rptfmt)
	VALUES (11, 2, 1, 'Region', 'DBCOLUMN', 1, 1, 0, '');
INSERT INTO rptflds (rptfldid, rptid, fldid, flddesc, coltype, seq, coldisplay, totals, rptfmt)
	VALUES (12, 2, 2, 'Product', 'DBCOLUMN', 2, 1, 0, '');
INSERT INTO rptflds (rptfldid, rptid, fldid, flddesc, coltype, seq, coldisplay, totals, rptfmt)
	VALUES (13, 2, 3, 'Amount', 'DBCOLUMN', 3, 1, 1, '#,##0.00');
INSERT INTO sortinfo (rptfldid, printtot, seq, ord, printmsg, printpagebreak, totmsg, totcolor)
	VALUES (11, 1, 1, 'ASC', 0, 1, 'Region total (#count# rows)', '#f0e8c8');
INSERT INTO graphinf (graphid, rptid, graphtitle, graphtype, graphorient, namerptfldid, valuerptfldid, num1, num2, text1, num3, num4,
	sumvaluefld, showlegend, graphsize, blocksize, piewidth, pieheight) VALUES
	(1, 2, 'BarGraph vertical', 'BarGraph', 'Vert', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(2, 2, 'BarGraph horizontal', 'BarGraph', 'Horiz', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(3, 2, 'BarGraph3D vertical', 'BarGraph3D', 'Vert', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(4, 2, 'BarGraph3D horizontal', 'BarGraph3D', 'Horiz', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(5, 2, 'PieChart', 'PieChart', 'None', 11, 13, 1, 13, '2', 13, 4, 0, 1, '0', '0', '400', '350'),
	(6, 2, 'PieChart3D', 'PieChart3D', 'None', 11, 13, 1, 13, '2', 13, 4, 0, 1, '0', '0', '400', '350'),
	(7, 2, 'LineGraph vertical', 'LineGraph', 'Vert', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(8, 2, 'LineGraph horizontal', 'LineGraph', 'Horiz', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(9, 2, 'LineGraph3D vertical', 'LineGraph3D', 'Vert', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(10, 2, 'LineGraph3D horizontal', 'LineGraph3D', 'Horiz', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(11, 2, 'GroupBar vertical', 'GroupBar', 'Vert', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(12, 2, 'GroupBar horizontal', 'GroupBar', 'Horiz', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(13, 2, 'GroupBar3D vertical', 'GroupBar3D', 'Vert', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(14, 2, 'GroupBar3D horizontal', 'GroupBar3D', 'Horiz', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(15, 2, 'RingChart', 'RingChart', 'None', 11, 13, 5, 13, '2', 13, 4, 0, 1, '0', '0', '400', '350'),
	(16, 2, 'BubbleChart vertical', 'BubbleChart', 'Vert', 11, 13, 2, 13, '4', 13, 3, 0, 1, '500', '350', '0', '0'),
	(17, 2, 'BubbleChart horizontal', 'BubbleChart', 'Horiz', 11, 13, 2, 13, '4', 13, 3, 0, 1, '500', '350', '0', '0'),
	(18, 2, 'ScatterPlot vertical', 'ScatterPlot', 'Vert', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(19, 2, 'ScatterPlot horizontal', 'ScatterPlot', 'Horiz', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(20, 2, 'StackedBarChart vertical', 'StackedBarChart', 'Vert', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(21, 2, 'StackedBarChart horizontal', 'StackedBarChart', 'Horiz', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(22, 2, 'StackedBarChart3D vertical', 'StackedBarChart3D', 'Vert', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(23, 2, 'StackedBarChart3D horizontal', 'StackedBarChart3D', 'Horiz', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(24, 2, 'AreaChart vertical', 'AreaChart', 'Vert', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(25, 2, 'AreaChart horizontal', 'AreaChart', 'Horiz', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(26, 2, 'StepChart vertical', 'StepChart', 'Vert', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(27, 2, 'StepChart horizontal', 'StepChart', 'Horiz', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(28, 2, 'DialChart', 'DialChart', 'None', 11, 13, 2, 13, '4', 13, 3, 0, 1, '500', '350', '0', '0'),
	(29, 2, 'MultiplePieChart', 'MultiplePieChart', 'None', 11, 13, 1, 13, '2', 13, 4, 0, 1, '0', '0', '400', '350'),
	(30, 2, 'MinMaxCategoryChart', 'MinMaxCategoryChart', 'None', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(31, 2, 'LayeredBarVertical', 'LayeredBarVertical', 'None', 11, 13, 1, 13, '2', 13, 4, 0, 1, '500', '350', '0', '0'),
	(32, 2, 'ThermometerChart', 'ThermometerChart', 'None', 11, 13, 2, 13, '4', 13, 3, 0, 1, '500', '350', '0', '0'),
	(33, 2, 'MultiplePieChart3D', 'MultiplePieChart3D', 'None', 11, 13, 1, 13, '2', 13, 4, 0, 1, '0', '0', '400', '350');
-- The graphs' drill-down: a region's area in a graph's map links to report 82 (below) for that region.
INSERT INTO drillmas (drilldownid, srcrptid, destrptid, explode) VALUES (2, 2, 82, 0);
INSERT INTO drilldet (drilldownid, srcfieldid, destfieldid) VALUES (2, 11, 821);

-- Cross-tab example (avXReport, issue 10): the same sales, a row per region and a column per
-- hundred of amount (0 to 400, the rest under '400 and over'); in each cell the amount's Total,
-- Avg, Min, Max, Count, the number of distinct products (OCount) and the amount's share of its
-- row (HPcnt) and of its column (VPcnt), with row and column totals. Style 2 (WEB-INF/RptStyle2.prop;
-- ReportClasses.prop runs it as avXReport): open report.jsp?rptid=3&datasrc=rptdb&REPORTTYPE=2
INSERT INTO rpttbl (rptid, tblid, rptname, rptstyle, linesperpage, summary, printfieldlabel, printwhereheader)
	VALUES (3, 1, 'Sales by region and amount', 2, 0, 0, 0, 0);
INSERT INTO rptflds (rptfldid, rptid, fldid, flddesc, coltype, seq, coldisplay, totals, rptfmt, xtabtype)
	VALUES (21, 3, 1, 'Region', 'DBCOLUMN', 1, 1, 0, '', 1);
INSERT INTO rptflds (rptfldid, rptid, fldid, flddesc, coltype, seq, coldisplay, totals, rptfmt, xtabtype, rangetype, rangestart, rangeend, rangestep, other)
	VALUES (22, 3, 3, 'Amount', 'DBCOLUMN', 2, 1, 0, '#,##0', 2, 1, '0', '400', '100', '400 and over');
INSERT INTO rptflds (rptfldid, rptid, fldid, flddesc, coltype, seq, coldisplay, totals, rptfmt, xtabtype) VALUES
	(23, 3, 3, 'Amount', 'DBCOLUMN', 3, 1, 1, '#,##0.00', 3),
	(24, 3, 3, 'Amount', 'DBCOLUMN', 4, 1, 2, '#,##0.00', 3),
	(25, 3, 3, 'Amount', 'DBCOLUMN', 5, 1, 3, '#,##0.00', 3),
	(26, 3, 3, 'Amount', 'DBCOLUMN', 6, 1, 4, '#,##0.00', 3),
	(27, 3, 3, 'Amount', 'DBCOLUMN', 7, 1, 5, '', 3),
	(28, 3, 2, 'Products', 'DBCOLUMN', 8, 1, 6, '', 3),
	(29, 3, 3, 'Amount', 'DBCOLUMN', 9, 1, 7, '', 3),
	(30, 3, 3, 'Amount', 'DBCOLUMN', 10, 1, 8, '', 3);
INSERT INTO sortinfo (rptfldid, printtot, seq, ord) VALUES (21, 0, 1, 'ASC');

-- Drill-downs, a join across datasources and a formula field (issue 8).
-- Report 81: the sales by region as report 1, with a formula field, the tax (8% of the amount, in
-- each row and each total), and a drill-down: each region links to report 82 for that region.
-- Open report.jsp?rptid=81&datasrc=rptdb
INSERT INTO rpttbl (rptid, tblid, rptname, rptstyle, linesperpage, summary, printfieldlabel, printwhereheader)
	VALUES (81, 1, 'Sales by region, with tax', 1, 20, 0, 0, 0);
INSERT INTO rptflds (rptfldid, rptid, fldid, flddesc, coltype, seq, coldisplay, totals, rptfmt, formula, printtotals) VALUES
	(811, 81, 1, 'Region', 'DBCOLUMN', 1, 1, 0, '', '', 0),
	(812, 81, 2, 'Product', 'DBCOLUMN', 2, 1, 0, '', '', 0),
	(813, 81, 3, 'Amount', 'DBCOLUMN', 3, 1, 1, '#,##0.00', '', 0),
	(814, 81, NULL, 'Tax', 'MATHFORMULA', 4, 1, 0, '#,##0.00', '__F813 * 0.08', 1);
INSERT INTO sortinfo (rptfldid, printtot, seq, ord, printmsg, printpagebreak, totmsg, totcolor) VALUES
	(811, 1, 1, 'ASC', 0, 1, 'Region total (#count# rows)', '#f0e8c8'),
	(812, 0, 2, 'ASC', 0, 0, '', '');
INSERT INTO drillmas (drilldownid, srcrptid, destrptid, explode) VALUES (81, 81, 82, 0);
INSERT INTO drilldet (drilldownid, srcfieldid, destfieldid) VALUES (81, 811, 821);

-- Report 82, the drill-down's target: the sales of at least 50 (a filter rule) of the region that
-- the link gives (input821); its where header names both filters.
INSERT INTO rpttbl (rptid, tblid, rptname, rptstyle, linesperpage, summary, printfieldlabel, printwhereheader)
	VALUES (82, 1, 'Sales of a region', 1, 20, 0, 0, 1);
INSERT INTO rptflds (rptfldid, rptid, fldid, flddesc, coltype, seq, coldisplay, totals, rptfmt) VALUES
	(821, 82, 1, 'Region', 'DBCOLUMN', 1, 1, 0, ''),
	(822, 82, 2, 'Product', 'DBCOLUMN', 2, 1, 0, ''),
	(823, 82, 3, 'Amount', 'DBCOLUMN', 3, 1, 1, '#,##0.00');
INSERT INTO sortinfo (rptfldid, printtot, seq, ord, printmsg, printpagebreak, totmsg, totcolor) VALUES
	(821, 1, 1, 'ASC', 0, 0, 'Region total (#count# rows)', '#f0e8c8'),
	(822, 0, 2, 'ASC', 0, 0, '', '');
INSERT INTO whereinfo (rptid, seq, rptfldid, oper, val) VALUES (82, 1, 823, '>=', '50');

-- Report 83: the regions and their managers (table regions), each region with its report 82 shown
-- under it (an exploded drill-down). Open report.jsp?rptid=83&datasrc=rptdb
CREATE TABLE regions (
	region VARCHAR(20),
	manager VARCHAR(30)
);
INSERT INTO regions VALUES ('East', 'Alice'), ('North', 'Bob'), ('South', 'Carol'), ('West', 'Dan');
INSERT INTO dbtables (dbtid, tbltype, tblname) VALUES (83, 'Table', 'regions');
INSERT INTO tblinfo (tblid, dbtid) VALUES (83, 83);
INSERT INTO fldinfo (fldid, flddesc, fldname) VALUES (83, 'Manager', 'manager');
INSERT INTO rpttbl (rptid, tblid, rptname, rptstyle, linesperpage, summary, printfieldlabel, printwhereheader)
	VALUES (83, 83, 'Regions and their sales', 1, 20, 0, 0, 0);
INSERT INTO rptflds (rptfldid, rptid, fldid, flddesc, coltype, seq, coldisplay, totals, rptfmt) VALUES
	(831, 83, 1, 'Region', 'DBCOLUMN', 1, 1, 0, ''),
	(832, 83, 83, 'Manager', 'DBCOLUMN', 2, 1, 0, '');
INSERT INTO drillmas (drilldownid, srcrptid, destrptid, explode) VALUES (83, 83, 82, 1);
INSERT INTO drilldet (drilldownid, srcfieldid, destfieldid) VALUES (83, 831, 821);

-- Report 84: the sales joined with each region's target from a second datasource, rptdb2
-- (WEB-INF/rptdb2.prop; load example2.sql into that database): the rows of the sales whose region
-- (area) has a target of at least 1800. Open report.jsp?rptid=84&datasrc=rptdb
INSERT INTO dbtables (dbtid, tbltype, tblname, datasrc) VALUES (84, 'Table', 'targets', 'rptdb2');
INSERT INTO fldinfo (fldid, flddesc, fldname, dbtid) VALUES (84, 'Target', 'target', 84), (85, 'Area', 'area', 84);
INSERT INTO rpttbl (rptid, tblid, rptname, rptstyle, linesperpage, summary, printfieldlabel, printwhereheader)
	VALUES (84, 1, 'Sales of the regions with a high target', 1, 40, 0, 0, 1);
INSERT INTO rptflds (rptfldid, rptid, fldid, flddesc, coltype, seq, coldisplay, totals, rptfmt) VALUES
	(841, 84, 1, 'Region', 'DBCOLUMN', 1, 1, 0, ''),
	(842, 84, 2, 'Product', 'DBCOLUMN', 2, 1, 0, ''),
	(843, 84, 3, 'Amount', 'DBCOLUMN', 3, 1, 1, '#,##0.00'),
	(844, 84, 84, 'Target', 'DBCOLUMN', 4, 1, 0, '#,##0.00'),
	(845, 84, 85, 'Area', 'DBCOLUMN', 5, 0, 0, '');
INSERT INTO sortinfo (rptfldid, printtot, seq, ord, printmsg, printpagebreak, totmsg, totcolor) VALUES
	(841, 1, 1, 'ASC', 0, 0, 'Region total (#count# rows)', '#f0e8c8'),
	(842, 0, 2, 'ASC', 0, 0, '', '');
INSERT INTO joininfo (rptid, seq, srcrptfldid, destrptfldid) VALUES (84, 1, 841, 845);
INSERT INTO joinwhere (rptid, seq, rptfldid, oper, val) VALUES (84, 1, 844, '>=', '1800');
