-- Repository tables (query layer, issue 3): the tables and columns that the pages, the chart
-- classes and the reports read and write. Load once into a new database, e.g.
--   psql -h 127.0.0.1 -U postgres -d rptdb -f schema.sql

-- Graph definitions: graph1.jsp reads them, graph2.jsp inserts (graphid = max + 1) and updates them.
CREATE TABLE graphinf (
	graphid INTEGER PRIMARY KEY,
	rptid INTEGER,
	graphtitle VARCHAR(50),
	comments VARCHAR(255),
	valuerptfldid INTEGER,
	namerptfldid INTEGER,
	sumvaluefld INTEGER,
	sortfldid INTEGER,
	graphtype VARCHAR(30),
	graphorient VARCHAR(30),
	showlegend INTEGER,
	backgroundcolor VARCHAR(20),
	rowspace VARCHAR(10),
	blocksize VARCHAR(10),
	graphsize VARCHAR(10),
	pieheight VARCHAR(10),
	piewidth VARCHAR(10),
	showitems INTEGER,
	showvalue INTEGER,
	num1 INTEGER,
	num2 INTEGER,
	text1 VARCHAR(20),
	num3 INTEGER,
	num4 INTEGER
);

CREATE TABLE rpttbl (
	rptid INTEGER,
	tblid INTEGER,
	rptname VARCHAR(100),
	rptstyle INTEGER DEFAULT 1,
	linesperpage INTEGER DEFAULT 20,
	summary INTEGER DEFAULT 0,
	printfieldlabel INTEGER DEFAULT 0,
	printwhereheader INTEGER DEFAULT 0
);

CREATE TABLE rptflds (
	rptfldid INTEGER PRIMARY KEY,
	rptid INTEGER,
	fldid INTEGER,
	flddesc VARCHAR(100),
	coltype VARCHAR(30),
	seq INTEGER,
	coldisplay INTEGER DEFAULT 1,
	totals INTEGER DEFAULT 0,
	rptfmt VARCHAR(30) DEFAULT ''
);

CREATE TABLE fldinfo (
	fldid INTEGER PRIMARY KEY,
	flddesc VARCHAR(100),
	fldname VARCHAR(100)
);

CREATE TABLE sortinfo (
	rptfldid INTEGER,
	printtot INTEGER,
	seq INTEGER,
	ord VARCHAR(4) DEFAULT 'ASC',
	printmsg INTEGER DEFAULT 0,
	printpagebreak INTEGER DEFAULT 0,
	totmsg VARCHAR(100) DEFAULT '',
	totcolor VARCHAR(20) DEFAULT ''
);

CREATE TABLE dbtables (
	dbtid INTEGER PRIMARY KEY,
	tbltype VARCHAR(20),
	tblname VARCHAR(100)
);

CREATE TABLE tblinfo (
	tblid INTEGER PRIMARY KEY,
	dbtid INTEGER
);

-- Choice lists, by selectid (upper case): val is the stored code, description the text shown.
CREATE TABLE selectbl (
	selectid VARCHAR(20),
	val VARCHAR(30),
	description VARCHAR(100)
);

CREATE TABLE rt_report_register_m (
	rep_id INTEGER,
	run_time_source_name VARCHAR(100)
);

-- Drill-down from a report's chart to another report: source and destination fields.
CREATE TABLE drillmas (
	drilldownid INTEGER PRIMARY KEY,
	srcrptid INTEGER
);

CREATE TABLE drilldet (
	drilldownid INTEGER,
	srcfieldid INTEGER,
	destfieldid INTEGER
);

-- Graph types as graph1/graph12/graph2 and ChartClassNames name them.
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'AreaChart', 'Area Chart');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'BarGraph', 'Bar Graph');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'BarGraph3D', 'Bar Graph 3D');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'BubbleChart', 'Bubble Chart');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'DialChart', 'Dial Chart');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'GroupBar', 'Group Bar');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'GroupBar3D', 'Group Bar 3D');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'LayeredBarVertical', 'Layered Bar');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'LineGraph', 'Line Graph');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'LineGraph3D', 'Line Graph 3D');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'MinMaxCategoryChart', 'Min Max Category Chart');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'MultiplePieChart', 'Multiple Pie Chart');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'MultiplePieChart3D', 'Multiple Pie Chart 3D');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'PieChart', 'Pie Chart');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'PieChart3D', 'Pie Chart 3D');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'RingChart', 'Ring Chart');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'ScatterPlot', 'Scatter Plot');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'StackedBarChart', 'Stacked Bar Chart');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'StackedBarChart3D', 'Stacked Bar Chart 3D');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'StepChart', 'Step Chart');
INSERT INTO selectbl VALUES ('GRAPHTYPES', 'ThermometerChart', 'Thermometer Chart');

-- Functions of a graph's value fields (ifReport SUM_FUNCTION .. COUNT_FUNCTION).
INSERT INTO selectbl VALUES ('FUNCFIELD', '1', 'Total');
INSERT INTO selectbl VALUES ('FUNCFIELD', '2', 'Avg');
INSERT INTO selectbl VALUES ('FUNCFIELD', '3', 'Min');
INSERT INTO selectbl VALUES ('FUNCFIELD', '4', 'Max');
INSERT INTO selectbl VALUES ('FUNCFIELD', '5', 'Count');

-- Orientation of bar, line, area and similar graphs (ChartClassNames: Vert, anything else horizontal).
INSERT INTO selectbl VALUES ('GRAPHSTYLE', 'Vert', 'Vertical');
INSERT INTO selectbl VALUES ('GRAPHSTYLE', 'Horiz', 'Horizontal');

-- Mailing of report files (Housekeeper's sendfile, issue 5): each file waiting to be mailed, its
-- recipients (comma separated) and sent=1 once it has been dealt with.
CREATE TABLE mailfile (
	fileid SERIAL PRIMARY KEY,
	filename VARCHAR(255) NOT NULL,
	mailto VARCHAR(255) NOT NULL,
	sent INTEGER DEFAULT 0 NOT NULL
);

-- Report engine (avReport, issue 6): a report's filter rules, each "field oper 'val'" (val may
-- name a report input as #name#), joined with AND in seq order. The columns the report reads
-- from rpttbl, rptflds, fldinfo, sortinfo and dbtables are in those tables above.
CREATE TABLE whereinfo (
	rptid INTEGER,
	seq INTEGER,
	rptfldid INTEGER,
	oper VARCHAR(10),
	val VARCHAR(255)
);

-- Cross-tab report (avXReport, issue 10): a field's role (xtabtype: 1 row, 2 column, 3 data; a
-- data field's function is its totals, 1 Total .. 8 VPcnt as in ifReport) and how a row or column
-- field groups its values (rangetype: 1 steps of rangestep from rangestart to below rangeend, 2
-- the comma separated listvals); values outside them come under the label other.
ALTER TABLE rptflds ADD COLUMN xtabtype INTEGER DEFAULT 0, ADD COLUMN rangetype INTEGER DEFAULT 0,
	ADD COLUMN rangestart VARCHAR(30), ADD COLUMN rangeend VARCHAR(30), ADD COLUMN rangestep VARCHAR(30),
	ADD COLUMN listvals VARCHAR(255), ADD COLUMN other VARCHAR(100);

-- Drill-downs, joins across datasources and formula fields (issue 8).
-- A drill-down (drillmas, drilldet above) leads to report destrptid, whose field destfieldid gets
-- the value of the row's field srcfieldid (a link report.jsp?rptid=<destrptid>&input<destfieldid>=
-- <value>); with explode 1 that report is shown inside the row instead.
ALTER TABLE drillmas ADD COLUMN destrptid INTEGER, ADD COLUMN explode INTEGER DEFAULT 0;
-- A field of a table other than the report's (fldinfo.dbtid; empty: the report's table), that table
-- read from datasource datasrc (WEB-INF/<datasrc>.prop; empty: the report's); the rows of the two are
-- matched on the field pairs of joininfo (srcrptfldid of the report's table, destrptfldid of the
-- other), and the joined rows kept where each rule of joinwhere holds ("field oper val", val may name
-- an input as #name#).
ALTER TABLE dbtables ADD COLUMN datasrc VARCHAR(100) DEFAULT '';
ALTER TABLE fldinfo ADD COLUMN dbtid INTEGER;
CREATE TABLE joininfo (
	rptid INTEGER,
	seq INTEGER,
	srcrptfldid INTEGER,
	destrptfldid INTEGER
);
CREATE TABLE joinwhere (
	rptid INTEGER,
	seq INTEGER,
	rptfldid INTEGER,
	oper VARCHAR(10),
	val VARCHAR(255)
);
-- A field of coltype MATHFORMULA takes no column: its value is formula over the row's values, each
-- field named __F<rptfldid> (e.g. __F3 * 0.1), and with printtotals 1 its totals the formula over the
-- totals.
ALTER TABLE rptflds ADD COLUMN formula VARCHAR(255) DEFAULT '', ADD COLUMN printtotals INTEGER DEFAULT 0;
