package net.talnero.RRSupport;

import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.jsp.JspException;

/**Used to store all the graph information and manipulate the graph too
 * <P>Internal class for RR<p>
 * NOT RECOMMENDED FOR USE OUTSIDE OF RIGHT REPORTER<p>
 */
public class graphinf {
	public int GraphID;
	public int GraphUniqQual=0; //used as uniq indentifier if run multiple times from same report.
	public int RptID;
	public String GraphTitle;
	public String NameField="Category";
	public String [] DataField={"Data1","Data2","Data3"};
	public int [] ValueRptFldID=new int [3];
	public int NameRptFldID;
	public int SumValueFld;
	public int SortFldID;
	public String GraphType;
	public String GraphOrient;
	public int ShowLegend;
	public String BackgroundColor;
	public String pieheight;
	public String piewidth;
	public String blocksize;
	public String graphsize;
	public int NameFieldIndex;
	public int [] ValueFieldIndex=new int [3];
	public GraphValue curr=null;
	public XItemHeader [] tots={new XItemHeader(),new XItemHeader(),new XItemHeader()};
	public FieldInfo [] fiValueField={null,null,null};
	public FieldInfo fiNameField=null;
	public int [] func={0,0,0};

	public ChartGenerator cg=null;

	public static int currentGraphNum=0;
	public int count=0;
	public int iGraphType=0;
	public Hashtable GraphResults=new Hashtable();

	public final static int BAR_CHART=1;
	public final static int PIE_CHART=2;
	public final static int LINE_CHART=3;
	public final static int GROUP_BAR=4;
	public final static int BAR_CHART_3D=5;
	public final static int PIE_CHART_3D=6;
	public final static int LINE_CHART_3D=7;
	public final static int GROUP_BAR_3D=8;

	public graphinf() {
	}

	/**
	 * Array slots are copied into this object's own arrays, so the two objects never share them.
	 * The FieldInfo objects themselves are shared. curr, tots, cg, count, iGraphType and
	 * GraphResults are not copied and start fresh.
	 */
	public graphinf(graphinf g) {
		GraphID=g.GraphID;
		GraphUniqQual=g.GraphUniqQual; //used as uniq indentifier if run multiple times from same report.
		RptID=g.RptID;
		GraphTitle=g.GraphTitle;
		NameField=g.NameField;
		DataField[0]=g.DataField[0];
		DataField[1]=g.DataField[1];
		DataField[2]=g.DataField[2];
		NameRptFldID=g.NameRptFldID;
		ValueRptFldID[0]=g.ValueRptFldID[0];
		ValueRptFldID[1]=g.ValueRptFldID[1];
		ValueRptFldID[2]=g.ValueRptFldID[2];
		SumValueFld=g.SumValueFld;
		SortFldID=g.SortFldID;
		GraphType=g.GraphType;
		GraphOrient=g.GraphOrient;
		ShowLegend=g.ShowLegend;
		BackgroundColor=g.BackgroundColor;
		pieheight=g.pieheight;
		piewidth=g.piewidth;
		blocksize=g.blocksize;
		graphsize=g.graphsize;
		NameFieldIndex=g.NameFieldIndex;
		ValueFieldIndex[0]=g.ValueFieldIndex[0];
		ValueFieldIndex[1]=g.ValueFieldIndex[1];
		ValueFieldIndex[2]=g.ValueFieldIndex[2];
		fiNameField=g.fiNameField; //from index
		fiValueField[0]=g.fiValueField[0]; //from index
		fiValueField[1]=g.fiValueField[1]; //from index
		fiValueField[2]=g.fiValueField[2]; //from index
		func[0]=g.func[0];
		func[1]=g.func[1];
		func[2]=g.func[2];
	}

	/**
	 * GraphType must be non-null before this is called. A name not listed leaves iGraphType
	 * unchanged, which is 0 on a new object.
	 */
	public void init() {
		GraphUniqQual=0;
		if (GraphType.equals("BarGraph"))
			iGraphType=BAR_CHART;
		else if (GraphType.equals("LineGraph"))
			iGraphType=LINE_CHART;
		else if (GraphType.equals("PieChart"))
			iGraphType=PIE_CHART;
		else if (GraphType.equals("GroupBar"))
			iGraphType=GROUP_BAR;
		else if (GraphType.equals("BarGraph3D"))
			iGraphType=BAR_CHART_3D;
		else if (GraphType.equals("LineGraph3D"))
			iGraphType=LINE_CHART_3D;
		else if (GraphType.equals("PieChart3D"))
			iGraphType=PIE_CHART_3D;
		else if (GraphType.equals("GroupBar3D"))
			iGraphType=GROUP_BAR_3D;
	}

	public void setNameField(FieldInfo f) {
		NameRptFldID=f.fldid;
		fiNameField=f;
	}

	public void setValueField(FieldInfo f) {
		ValueRptFldID[0]=f.fldid;
		fiValueField[0]=f;
	}

	public void setValueField2(FieldInfo f) {
		ValueRptFldID[1]=f.fldid;
		fiValueField[1]=f;
	}

	public void setValueField3(FieldInfo f) {
		ValueRptFldID[2]=f.fldid;
		fiValueField[2]=f;
	}

	public void setFunction(int func) {
		this.func[0]=func;
	}

	public void setFunction2(int func) {
		this.func[1]=func;
	}

	public void setFunction3(int func) {
		this.func[2]=func;
	}

	/**
	 * fiNameField must already be set. The placeholder counts distinct values of the name field,
	 * so a graph with no value field still charts one number per category.
	 */
	public void createDummyValueField(int i) {
		fiValueField[i]=new FieldInfo();

		fiValueField[i].rptfldid=fiNameField.rptfldid; //count the name field.
		fiValueField[i].seq=-1;
		fiValueField[i].flddesc="";
		fiValueField[i].Totals=1;
		fiValueField[i].colDisplay=1;
		fiValueField[i].colFmt="#";
		fiValueField[i].fldid	=fiNameField.fldid;
		fiValueField[i].RptFmt="#";
		fiValueField[i].ColmnInfoInx	=fiNameField.ColmnInfoInx;
		fiValueField[i].XtabType	="3"; //count distinct
		fiValueField[i].RangeType=0;
	}

	/** Public update method for updating totals for graph. Will update all fields.
	* @param tg is a reference to the tagResults class which contains the current record of data.
	* <p>Used by tagResults for cummulating data into array to create graph.</p>
	*/
	public void update(tagResults tg) throws JspException
		{
		// Slot 0 is always updated, using a placeholder field if none was set. Slots 1 and 2 are
		// updated only when configured.
		update(0,tg);
		if (fiValueField[1]!=null) //Is there is more than one value?
			update(1,tg);
		if (fiValueField[2]!=null) //Is there is more than one value?
			update(2,tg);
		}

	/**
	 * Each call adds one record. Grand totals go into tots[i] first, then into the node for this
	 * category. That node is created the first time the category is seen, and its count grows by
	 * one per record.
	 */
	public void update(int i, tagResults tg) throws JspException
		{
		XItemHeader c=tots[i];
		XDataElement currElem=new XDataElement();
		XDataElement ColNodeElem=null;
		XDataElement dataElem=new XDataElement();

		if (fiValueField[i]==null) {
			createDummyValueField(i);
			}

		dataElem.setValue(tg,fiValueField[i]);
		dataElem.func=func[i];


		currElem.setValue(tg,fiNameField);
		currElem.setFunction(func[i]);
	    currElem.firstColumn=true;
		c.HeaderType=2;
	    c.updateTotals(dataElem);
	    // find or create the node for this category
	    if ((ColNodeElem=c.find(currElem))==null) {
			ColNodeElem=c.add(currElem);
			ColNodeElem.lastColumn=true;
			ColNodeElem.changeToNode(2);
			}
		ColNodeElem.count++;
		ColNodeElem.elementType=2;
		c=ColNodeElem.valList;

		c.HeaderType=2;
	    c.updateTotals(dataElem);
		ColNodeElem.updateDataElem(currElem);
		}

	/**
	 * All three value slots share one GraphValue per key. num picks the slot, so equal keys from
	 * different slots fill the same entry.
	 */
	private void insertUpdateHash(String key, String val, int num) {
		GraphValue gv=(GraphValue)GraphResults.get(key);
		if (gv==null) {
				gv=new GraphValue();
				GraphResults.put(key,gv);
				}
		gv.value[num]=val;
		}

	public void updateUsingX() {
	/* -- Converts from X structure to old GraphValue Hashtable */
		updateUsingX(0);
		if (fiValueField[1]!=null) //Is there is more than one value?
			updateUsingX(1);
		if (fiValueField[2]!=null) //Is there is more than one value?
			updateUsingX(2);
	}

	public void updateUsingX(int i) {
		XDataElement d;
		Iterator I1=tots[i].iterator();
		while (I1.hasNext()) {
			d=(XDataElement)I1.next();
			System.out.println(d.toString());
			// COUNT graphs key on toVal and store the element list as text. Every other function
			// keys on toStrings and stores the decimal total.
			if (func[i]==ifReport.COUNT_FUNCTION) {
				insertUpdateHash(d.toVal(),d.valList.toString(),i);
				}
			else {
				insertUpdateHash(d.toStrings(),d.valList.toDecValue(),i);
				}
			}
		}

	private static int graphnum=0;
	private static Object graphLock=new Object();
	/**
	 * The counter is incremented under the lock, so each caller gets a distinct id. The first id
	 * is 1.
	 */
	public static int getGraphId() {
		synchronized (graphLock) {
			currentGraphNum=++graphnum;
			return currentGraphNum;
			}
		}

	/**
	 * Returns the last id handed out without incrementing it. It is 0 before any id has been
	 * issued.
	 */
	public static int getIncrGraphId() {
		synchronized (graphLock) {
			return currentGraphNum;
			}
		}

	/**
	 * Shared by all requests. An entry stays until removeGraphInfo is called with the same key.
	 */
	private static Hashtable<String, graphinf> graphData=new Hashtable<String, graphinf>();
	public static void saveGraphInfo(String Key, graphinf gi) {
		synchronized (graphLock) {
			graphData.put(Key,gi);
			}
		}

	public static graphinf getGraphInfo(String Key) {
		synchronized (graphLock) {
			return graphData.get(Key);
			}
		}

	public static graphinf removeGraphInfo(String Key) {
		synchronized (graphLock) {
			return graphData.remove(Key);
			}
		}

	}
