/*
 * Advances a fruit growth model one input interval at a time: dry mass s and water mass w are
 * always state variables, and flags add flesh pressure, sugar pools and citrate. The constructor
 * sizes the state and output arrays from the flags and picks a fixed-step Commons Math integrator.
 * init sets the starting state; after that, each compute call packs the fields into y0,
 * integrates, unpacks y1 and checks ranges. The integrator calls computeDerivatives, which reads
 * the inputs, evaluates the water and sugar flows and writes many fields as it goes. With a
 * pedicel, a Brent root search on value() finds cV, and value() relies on fields that
 * computeDerivatives has already set in that same call.
 */
package org.lanvatia.psh.jfruit2.model;

import java.util.ArrayList;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.solvers.BrentSolver;
import org.apache.commons.math3.analysis.solvers.UnivariateSolver;
import org.apache.commons.math3.exception.NoBracketingException;
import org.apache.commons.math3.ode.FirstOrderDifferentialEquations;
import org.apache.commons.math3.ode.FirstOrderIntegrator;
import org.apache.commons.math3.ode.nonstiff.ClassicalRungeKuttaIntegrator;
import org.apache.commons.math3.ode.nonstiff.EulerIntegrator;
import org.apache.commons.math3.ode.nonstiff.MidpointIntegrator;
import org.lanvatia.psh.jfruit2.config.CitrateParameters;
import org.lanvatia.psh.jfruit2.config.GrowthParameters;
import org.lanvatia.psh.jfruit2.config.Jfruit2Parameters;
import org.lanvatia.psh.jfruit2.config.MalateParameters;
import org.lanvatia.psh.jfruit2.config.ParametersFactory;
import org.lanvatia.psh.jfruit2.config.Sugar2Parameters;
import org.lanvatia.psh.jfruit2.config.SugarParameters;
import org.lanvatia.psh.jfruit2.data.Input;
import org.lanvatia.psh.jfruit2.main.Util;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fruit growth model: dry matter and water accumulation, optionally with stone and pedicel.
 */
public class Growth implements Model,FirstOrderDifferentialEquations,UnivariateFunction
{	
	/** Logger */
	private final static Logger logger = LoggerFactory.getLogger("org.lanvatia.psh.jfruit2");
	/** Simulation parameters */
	private Jfruit2Parameters jp;
	/** Simulation parameters */
	private GrowthParameters p;
	private SugarParameters sp;
	private Sugar2Parameters sp2;
	private CitrateParameters cp;
	private MalateParameters mp;
	/** Input data */
	private Input input;
	
	// Inputs
	private double temp;
	private double ha;
	private double psiX, cpm;
	private double rho;
	private double piF0;
	
	// Outputs
	private double piP, piV;
	private double pP, pV;
	/** g */
	private double sfStone;
	private double aF;
	private double ctcs;
	private double piF;
	private double tF;
	private double cV;
	/** g*h-1 */
	private double ua;
	private double ux1,up1;
	private double khx,khp;
	/** g*h-1 */
	private double ux,up;
	/** g*h-1 */
	private double masfls;
	/** g*h-1 */
	private double pasfls;
	/** g*h-1 */
	private double rM;
	/** g*h-1 */
	private double rG;
	/** g */
	private double w;
	/** g */
	private double s;
	private double pF1,pF2,pF;
	/** cm3 */
	private double v;
	/** g */
	private double dD;
	/** g */
	private double mSol;
	/** g */
	private double mSuc;
	/** g */
	private double mSor;
	/** g */
	private double mGlu;
	/** g */
	private double mFru;
	/** g */
	private double mSta;
	/** g */
	private double mSyn;
	/** g */
	private double cit;
	
	// Integrator
	private final double y0[],y1[],yDot[];
	/**
	 * Shared write cursor for y0, y1, yDot and output; every method that uses it resets it to 0
	 * first.
	 */
	private int i;
	private double _t; // current simulation time Value in hours
	private double _tD; // current simulation time Value in days
	private FirstOrderIntegrator integrator;
	
	//Other
	private final UnivariateSolver cVSolver=new BrentSolver(1.e-12); 
	/**
	 * Bracket for the Brent search on cV; the root must lie between these two ends or the solver
	 * throws NoBracketingException.
	 */
	private final double cVMin=0, cVMax=0.999;
	private final int maxIteration=200; 
	private double cP;
	private double phi;
	private double sigmaP;
	private double yF;
	private double sStone; // g
	private double ax;
	private double ap;
	private double lx;
	private double lx1,lp1;
	private double css; // g*g-1
	private double cDiss; // only use if Malate is active 
	private double qm; // h-1
	
	// Output
	private double output[];
	private int oLength;
	private int yLength;
	
	/**
	 * Constructor. Initializes model parameters and arrays.
	 * @param input : Input data (physical and environmental)
	 * @param pf : ParametersFactory
	 */
	public Growth(Input input, ParametersFactory pf)
	{
		this.input=input;
		jp=pf.getJfruit2Param();
		p=pf.getGrowthParam();
		sp=pf.getSugarParam();
		sp2=pf.getSugar2Param();
		cp=pf.getCitrateParam();
		mp=pf.getMalateParam();
			
		// Array size
		yLength=2; 
		// The 27 matches the fixed entries that getOutput writes before its optional blocks.
		// Example: elasticity plus flag 8 gives yLength 4 and oLength 28.
		oLength=27;
		
		// Flesh pressure pF becomes a state variable but needs no extra output slot, because pF is
		// already among the 27 fixed outputs.
		if(p.getElasticity())
		{
			yLength++;
		}
		if(jp.getActive(2))
		{
			yLength+=4;
			oLength+=4;
		}
		if(jp.getActive(4))
		{
			yLength+=6;
			oLength+=6;
		}
		if(jp.getActive(8))
		{
			yLength++;
			oLength++;
		}
		// Arrays
		y0=new double[yLength];
		y1=new double[yLength];
		yDot=new double[yLength];
		output=new double[oLength];
		
		// Integrator
		double step=input.getDelta()/60.0;
		// The step is delta converted from minutes to hours, so a delta of 60 gives one 1 h step.
		// Only methods 1, 2 and 4 create an integrator.
		switch(p.getOdeMethod())
		{
			case 1 :
				integrator = new EulerIntegrator(step);
				break;
			case 2 :
				integrator = new MidpointIntegrator(step);
				break;
			case 4 :
				integrator = new ClassicalRungeKuttaIntegrator(step);
				break;
		}		
	}
	
	/**
	 * Sets the starting state from the parameters and must run before the first compute, since
	 * compute packs these fields into y0.
	 */
	public void init()
	{	
		w=p.getW0();
		pF=p.getPF0();
		double wT=0;
		if (p.getStone()) {
			// Stone dry mass saturates toward share1 as the initial total dry mass stot0 grows;
			// flesh dry mass s is what is left.
			sStone=p.getShare1()*(1-Math.exp(-p.getShare2()*p.getStot0()));
			sfStone=p.getNoysf1()+p.getNoysf2()*sStone;
			s=p.getStot0()-sStone;
			wT=w+s+sfStone;	
		} else {
			s=p.getStot0();
			// Without a stone, total fresh mass wT is a quadratic in w+s.
			wT=p.getAWt()*Math.pow(w+s,2)+p.getBWt()*(w+s)+p.getCWt();
		}
		// Volume in cm3 counts water at 1 g per cm3 and dry matter at 1.6 g per cm3; w=10 and
		// s=1.6 give v=11.
		v=w/1.0+s/1.6;
		aF=p.getGamma()*Math.pow(wT,p.getEta());
		if (aF<=0 || 2000<=aF) {
			Util.error("Value out of range : 0 < aF < 2000 (value="+aF+")");			
		}
		if (jp.getActive(2)) {
			dD=sp.getDD0();
			mSol=s*sp.getCSol0()*0.01*0.4;
			mSta=s*sp.getCSta0()*0.01*0.444;
			// The structural pool mSyn is what remains of the dry-matter fraction after the
			// soluble and starch pools, so it must stay positive.
			mSyn=s*sp.getSigmaDM()-mSol-mSta;
			if(mSyn<=0)
			{
				Util.error("Value out of range 0 < mSyn (value="+mSyn+")");
			}
		}
		if(jp.getActive(4))
		{
			// The factors 0.421, 0.395, 0.4 and 0.444 are the ones css, ctcs and cS later divide
			// by to get back pool amounts.
			mSuc=s*sp2.getCSuc0()*0.01*0.421;
			mSor=s*sp2.getCSor0()*0.01*0.395;
			mGlu=s*sp2.getCGlu0()*0.01*0.4;
			mFru=s*sp2.getCFru0()*0.01*0.4;
			mSta=s*sp2.getCSta0()*0.01*0.444;
			mSyn=s*sp2.getSigmaDM()-mSuc-mSor-mGlu-mFru-mSta;
			if(mSyn<=0)
			{
				Util.error("Value out of range 0 < mSyn (value="+mSyn+")");
			}
		}
		if(jp.getActive(8))
		{
			cit=cp.getCit0();
		}
		else 
		{
			cit=0.;
		}
		// At pH 7 the two ion terms are each 1e-7, so the malate and K+ terms dominate.
		if(jp.getActive(16)) {
			double malate = mp.getMalate0();
			double k = input.getData(7);
			double pH = mp.getX20();
			// malate, K+ and pH contributions, divided by 1000
			cDiss = (malate + k + Math.pow(10,-pH) + Math.pow(10,pH-14))/1000;
		} 
		else 
		{
			cDiss = 0;
		}
		// piF0Func 2 reads piF0 from input column 5, which computeDerivatives does only while flag
		// 16 is off.
		if (p.getPiF0Func() == 2 && jp.getActive(16)) {
			Util.error("Invalid value : Growth.piF0Func=" + p.getPiF0Func() +
					" when MALATE is active");
		}
		phi=p.getPhi();
		// Uses time 1 h as the starting value; computeDerivatives recomputes it at each
		// evaluation.
		sigmaP=calculSigmaP(1);
		yF=p.getY();
	}
	
	/**
	 * Integrates one input interval, from ageM-delta to ageM in minutes and converted to hours,
	 * and packs and unpacks the state in the same order that computeDerivatives and getDimension
	 * assume.
	 */
	public void compute()
	{
		// -------------- integration -------------- // 
		// intial values
		i=0;
		y0[i++]=s;
		y0[i++]=w;
		if(p.getElasticity())
		{
			y0[i++]=pF;
		}
		if(jp.getActive(2))
		{
			y0[i++]=dD;
			y0[i++]=mSol;
			y0[i++]=mSta;
			y0[i++]=mSyn;
		}
		if(jp.getActive(4))
		{
			y0[i++]=mSuc;
			y0[i++]=mSor;
			y0[i++]=mGlu;
			y0[i++]=mFru;
			y0[i++]=mSta;
			y0[i++]=mSyn;
		}
		if(jp.getActive(8))
		{
			y0[i++]=cit;
		}
		// integration
		double t0=(input.getAgeM()-input.getDelta())/60.0;
		double t=input.getAgeM()/60.0;		
		integrator.integrate(this, t0, y0, t, y1);
		// Evaluating the derivatives again at the end time t and state y1 makes the flow fields
		// that getOutput reports match the new state; method 1 skips this.
		if(p.getOdeMethod()!=1)
		{
			computeDerivatives(t,y1,yDot);	
		}
		// results
		i=0;
		s=y1[i++];
		w=y1[i++];
		if(p.getElasticity())
		{
			// Pressure may go slightly negative during integration, so it is clamped to zero
			// before the range check.
			pF=Math.max(y1[i++],0);
		}
		if(jp.getActive(2))
		{
			dD=y1[i++];
			mSol=y1[i++];
			mSta=y1[i++];
			mSyn=y1[i++];
		}
		if(jp.getActive(4))
		{
			mSuc=y1[i++];
			mSor=y1[i++];
			mGlu=y1[i++];
			mFru=y1[i++];
			mSta=y1[i++];
			mSyn=y1[i++];
		}
		if(jp.getActive(8))
		{
			cit=y1[i++];
		}
		if(s<=0 || 100<=s)
		{
			Util.error("Value out of range 0 < s < 100 (value="+s+")");
		}
		if(w<=0 || 1500<=w)
		{
			Util.error("Value out of range 0 < w < 1500 (value="+w+")");
		}
		if(pF<0 || 50<pF)
		{
			Util.error("Value out of range 0 <= pF <= 50 (value="+pF+")");
		}
		if(jp.getActive(2))
		{
			if(mSol<=0) Util.error("Value out of range 0 < mSol (value="+mSol+")");
			if(mSta<=0) Util.error("Value out of range 0 < mSta (value="+mSta+")");
			if(mSyn<=0) Util.error("Value out of range 0 < mSyn (value="+mSyn+")");
		}
		if(jp.getActive(4))
		{
			if(mSuc<=0) Util.error("Value out of range 0 < mSuc (value="+mSuc+")");
			if(mSor<=0) Util.error("Value out of range 0 < mSor (value="+mSor+")");
			if(mGlu<=0) Util.error("Value out of range 0 < mGlu (value="+mGlu+")");
			if(mFru<=0) Util.error("Value out of range 0 < mFru (value="+mFru+")");
			if(mSta<=0) Util.error("Value out of range 0 < mSta (value="+mSta+")");
			if(mSyn<=0) Util.error("Value out of range 0 < mSyn (value="+mSyn+")");
		}
		if(jp.getActive(8) && cit<=0)
		{
			Util.error("Value out of range 0 < cit (value="+cit+")");
		}
	}
	
	@Override
	public void link(ArrayList<Model> fms)
	{
		if (jp.getActive(16))
		{
			Malate mal = (Malate) fms.get(1);
			double cCitW = cit / w;
			mal.setCit(cCitW);
		}
	}
	
	public int getDimension()
	{
		return yLength;
	}
	
	/**
	 * Right-hand side of the ODE, with t in hours. It copies y into the state fields, so after any
	 * call those fields hold the state of the last evaluated point, which may be an intermediate
	 * stage. Its order matters: cP, pP, css, piF, khp, ap, lp1 and sigmaP must be set before the
	 * cV solver calls value().
	 */
	public void computeDerivatives(double t, double y[], double yDot[])
	{
		// Variables required for differential equations
		double _tM=t*60.0; // current simulation time Value in min
		
		// -------------- inputs -------------- //
		temp=input.getData(0,_tM);
		ha=input.getData(1,_tM);
		psiX=input.getData(2,_tM);
		cpm=input.getData(3,_tM);
		rho=input.getData(4,_tM);
		// piF0 comes from input only in function 2 with malate off; otherwise it is zero and
		// unused.
		if(p.getPiF0Func() == 2 && 
				!jp.getActive(16)) 
		{
			piF0=input.getData(5,_tM);
		} 
		else 
		{
			piF0 = 0;
		}
		
		// -------------- integration -------------- // 
		// current simulation time Value in h 
		_t=t;
		_tD=t/24;
		// state values
		i=0;
		s=y[i++];
		w=y[i++];
		if(p.getElasticity())
		{
			pF=y[i++];
		}
		if(jp.getActive(2))
		{
			dD=y[i++]; 
			mSol=y[i++];
			mSta=y[i++];
			mSyn=y[i++];
		}
		if(jp.getActive(4))
		{
			mSuc=y[i++];
			mSor=y[i++];
			mGlu=y[i++];
			mFru=y[i++];
			mSta=y[i++];
			mSyn=y[i++];
		}
		if(jp.getActive(8))
		{
			cit=y[i++];
		}
		
		// -------------- calculations -------------- //

		// cP
		if(jp.getActive(4))
		{
			// lambdaS weights two molar factors when flag 4 is on.
			cP=cpm*(sp2.getLambdaS()*342.3+(1-sp2.getLambdaS())*182.0);
		}
		else
		{
			cP=cpm*342.3;
		}
		if(cP<=0 || 1.5<cP)
		{
			Util.error("Value out of range : 0 < cP <= 1.5 (value="+cP+")");
		}
		// piP
		piP=p.getPiP0()+83.14*temp*cpm;
		if(piP<=0 || 30<piP)
		{
			Util.error("Value out of range : 0 < piP <= 30 (value="+piP+")");
		}
		// pP
		pP=psiX+piP;
		if(pP<=0 || 30<pP)
		{
			Util.error("Value out of range : 0 < pP <= 30 (value="+pP+")");
		}
		// phi
		if(p.getCalculPhi())
		{	
			// Logistic in time: at _t = T0, phi is the midpoint (phiMin+phiMax)/2.
			phi=p.getPhiMin()+(p.getPhiMax()-p.getPhiMin())/(1+Math.exp(p.getK()*(_t-p.getT0())));
		}	
		// sigmaP
		sigmaP=calculSigmaP(_t);
		// yF
		switch(p.getYFunc())
		{
		// linear
		case 1 :
			// Line through (TyMin, YMin) and (TyMax, YMax) in days, with slope pte and intercept
			// ordOri.
			double pte=(p.getYMax()-p.getYMin())/(p.getTyMax()-p.getTyMin());
			double ordOri=p.getYMax()-pte*p.getTyMax();
			yF=pte*_tD+ordOri;
			if(_tD<p.getTyMax())
			{
				yF=p.getYMax();
			}
			if(_tD>p.getTyMin())
			{
				yF=p.getYMin();
			}
			break;
		// depending on pF
		case 2 :
			yF=p.getY() + p.getAY() * pF;
			break;
		}
		// sFStone
		double wT=0; // g
		if (p.getStone())
		{
			// Stone mass is recomputed from the current flesh mass plus the stone mass of the
			// previous evaluation, so it depends on call history.
			sStone=p.getShare1()*(1-Math.exp(-p.getShare2()*(s+sStone)));
			if(sStone<=0 || 10<sStone)
			{
				Util.error("Value out of range : 0 < sStone <= 10 (value="+sStone+")");
			}
			sfStone=p.getNoysf1()+p.getNoysf2()*sStone;
			wT=w+s+sfStone;
		} else {
			wT=p.getAWt()*Math.pow(w+s,2)+p.getBWt()*(w+s)+p.getCWt();
		}
		// aF
		v=w/1.0+s/1.6;
		// Fruit surface area is a power law of total fresh mass wT, and the xylem and phloem areas
		// below are fixed fractions of it.
		aF=p.getGamma()*Math.pow(wT,p.getEta());
		if(aF<=0 || 2000<=aF)
		{
			Util.error("Value out of range : 0 < aF < 2000 (value="+aF+")");
		}
		// ax & ap
		ax=p.getAx()*aF;
		ap=p.getAp()*aF;
		// lx
		if (p.getCalculLx()) {
			// Logistic in time: at _t = tx, lx = lxMin + lxAsy/2.
			lx=p.getLxMin()+p.getLxAsy()/(1+Math.exp(p.getKx()*(_t-p.getTx())));
		} else {
			lx=p.getLx();
		}
		// Khx & Khp
		khx=ax*lx;
		khp=ap*p.getLp();
		// lx1 & lp1
		lx1=p.getLx1();
		lp1=p.getLp1();
		// Pedicel conductivities ramp linearly from cMin1 times their value at t=0 to the full
		// value at tMax1; cMin1 = 0.2 gives a factor of 0.6 at tMax1/2.
		if (p.getCalculLx1Lp1() && _t<p.getTMax1()) {
			double factor=p.getCMin1()+(1-p.getCMin1())*_t/p.getTMax1();
			lx1*=factor;
			lp1*=factor;
		}
		// ssrat
		double ssrat=0;
		switch (p.getSsratFunc()) {
			case 1 :
				// Linéaire
				ssrat=p.getAssrat()*_tD+p.getBssrat();
				break;
			case 2 :
				// Exponentiel
				ssrat=p.getBssrat()*(1-Math.exp(-_tD*p.getAssrat()))+0.1;
				break;
			case 3 :
				// Gompertz
				ssrat=p.getBssrat()*Math.exp(-Math.exp(p.getAssrat()*Math.exp(1)*(p.getTssrat()-_tD)/p.getBssrat()+1));
				break;
		}
		if (ssrat<=0 || 1<=ssrat) {
			Util.error("Value out of range : 0 < ssrat < 1 (value="+ssrat+")");
		}
		
		// Soluble sugar per g water comes from the sugar pools when a sugar module is active;
		// otherwise it is the ssrat share of s. Dividing by 0.4, 0.421 or 0.395 undoes the factors
		// applied in init.
		if(jp.getActive(2))
		{
			css=mSol/0.4/w;
		}
		else if(jp.getActive(4))
		{
			css=(mSuc/0.421+mSor/0.395)/w;
		}
		else
		{
			css=ssrat*s/w;
		}
		// ctcs
		if(jp.getActive(4))
		{
			ctcs=(mSuc/144.10829999999999+mSor/71.89+mGlu/72.0+mFru/72.0)/w;
		}
		else
		{
			switch(p.getCtcsFunc())
			{
				case 1 :
					ctcs=css/342.3;
					break;
				case 2 :
					ctcs=css/180.0;
					break;
			}
		}
		// piF
		double cCitW=cit/(1000*w);
		// osmf = osmotic potential related to concentration in soluble carbohydrates,
		// citrate and dissolved compounds
		double osmf = 83.14*temp*(ctcs+cCitW+cDiss);
		// Each piF function adds the osmotic term osmf. Function 1 gives (1+paa)*osmf, so paa =
		// 0.5 gives 1.5*osmf.
		switch(p.getPiF0Func())
		{
			// constant
			case 0 :
				piF=p.getPiF0()+osmf;
				break;
			case 1 :
				// linear
				double paa=p.getApaa()*_tD+p.getBpaa();
				double osmf_sol = paa * osmf;
				piF = osmf_sol + osmf;
				break;
			case 2 :
				// piF0 from input data
				piF=piF0+osmf;
				break;
		}
		
		// TF
		double pStar=0.00804817*Math.exp(0.0546961*(temp-273.15));
		double alpha=18.0*pStar/(83.14*temp);
		
		switch(p.getRhoFunc())
		{
			// exponential decrease with lower bound
			case 1 :
				// Decays exponentially with age and is then floored at rhoMin; with any other
				// rhoFunc the input value of rho is kept.
				rho=p.getRho0()*Math.exp(-_tD*p.getkRho());
				if (rho<p.getRhoMin()) {
					rho=p.getRhoMin();
				}
			break;
			case 2 :
				// exponential
				rho=Math.exp(p.getRhoMin()+p.getRho0()*Math.exp(-wT*p.getkRho()));
				break;
		}
		// Transpiration falls linearly with humidity and turns negative above 0.996, which is why
		// the range check allows down to -0.5.
		tF=aF*alpha*rho*(0.996-ha);
		if(tF<-0.5 || 125<tF)
		{
			Util.error("Value out of range : -0.5 <= tF <= 125 (value="+tF+")");
		}
		// Qm
		qm=p.getQm293()*Math.pow(p.getQ10(),(temp-273.15-20)/10);
		// cV
		cV=cP;
		// piV
		piV=piP;
		if(p.getPedicel())
		{
			try
			{
				// Finds the vascular sugar concentration cV at which pedicel sugar inflow equals
				// fruit uptake (see value). On failure the error is reported and cV becomes NaN.
				cV=cVSolver.solve(maxIteration,this,cVMin,cVMax);
			}
			catch(NoBracketingException e)
			{
				Util.error(e.getMessage());
				cV=Double.NaN;
			}
			if(jp.getActive(4))
			{
				piV=p.getPiP0()+83.14*temp*cV/(sp2.getLambdaS()*342.3+(1-sp2.getLambdaS())*182.0);	
			}
			else
			{
				piV=p.getPiP0()+83.14*temp*cV/342.3;
			}
		}
		// cS
		double cS=cV;
		// The test reads up as left by the previous evaluation, because up is recomputed only
		// further down.
		if(up<0)
		{
			if(jp.getActive(4))
			{
				cS=css+(mGlu/0.40+mFru/0.40)/w;
			}
			else
			{
				cS=css;
			}
		}
		// Ua
		ua=calculUa(cV);
		// Coef for Pv
		double coef[]=calculateCoef(cV,cS,piV);
		// pV
		pV=pP;
		// Without a pedicel there is no resistance between the stem and the vasculature, so pV
		// equals pP and both pedicel flows stay zero.
		if(p.getPedicel())
		{ 
			pV=calculatePv(coef,piV);
		}
		// up1 & ux1
		up1=0;
		ux1=0;
		if(p.getPedicel())
		{
			// Pedicel phloem flow follows the pressure drop, and xylem flow follows the drop in
			// pressure minus osmotic potential.
			up1=lp1*(pP-pV);
			ux1=lx1*(pP-piP-(pV-piV));
		}
		// pF1 & pF2
		if(!p.getElasticity())
		{
			// Without elasticity, pF1 is the pressure at which the linear volume rate
			// a+b*(pV-pF)-c*(piV-piF) equals the irreversible extension v*phi*(pF-yF). pF2 is the
			// pressure giving zero volume growth, floored at 0. pF1 applies only above the yield
			// threshold yF.
			double aCoef=coef[0];
			double bCoef=coef[1];
			double cCoef=coef[2];
			
			pF1=(aCoef+bCoef*pV-cCoef*(piV-piF)+v*phi*yF)/(bCoef+v*phi);
			pF2=pV+(aCoef-cCoef*(piV-piF))/bCoef;
			if(pF2<0)
			{
				pF2=0;
			}
			if(pF1>yF)
			{
				pF=pF1;	
			}
			else
			{
				pF=pF2;
			}	
		}
		
		// ux & up
		ux=khx*(pV-pF-p.getSigmaX()*(piV-piF));
		// Xylem and phloem water inflows use the reflection coefficients sigmaX and sigmaP on the
		// osmotic difference, and up feeds mass-flow sugar below.
		up=khp*(pV-pF-sigmaP*(piV-piF));
		if(ux<=-125 || 125<=ux)
		{
			Util.error("Value out of range : -125 < ux < 125 (value="+ux+")");
		}

		// sfloemSugar
		masfls=(1-sigmaP)*cS*up;
		
		// phloemSugar
		pasfls=ap*p.getPs()*(cV-css);
		// This only logs a warning, so the diffusive phloem term is not limited.
		if (logger.isWarnEnabled() && 0.0001<=Math.abs(pasfls)) {
			logger.warn("Value out of range : -1e-4 < pasfls < 1e-4 (value="+pasfls+")");
		}
		// ua : active sugar uptake
		double usx=ua;
		
		// us : total sugar inflow to the fruit
		double us=usx+masfls+pasfls;
		
		// rM : MAINTENANCE respiration
		rM=qm*s;
		
		// rg : growth respiration
		rG=0;
		// Maintenance respiration is qm*s, where qm scales qm293 by Q10 per 10 K above 293.15 K
		// (at 303.15 K, qm = qm293*Q10). Growth respiration takes the share qg/(1+qg) of the sugar
		// left over, and only when us ≥ rM.
		if(us-rM>=0)
		{
			rG=p.getQg()/(1+p.getQg())*(us-rM);
		}
		// rF : CO2 respiration rate
		double rF=rM+rG;
		if(rF<=0)
		{
			Util.error("Value out of range : 0 < rF (value="+rF+")");
		}
		// Growth rate
		double dsDt=us-rF;
		// Water gains xylem and phloem inflow plus 0.6 g per g respired and loses transpiration.
		double dwDt=ux+up+0.6*rF-tF;
		i=0;
		yDot[i++]=dsDt;
		yDot[i++]=dwDt;
		// Flesh pressure follows the elastic response to the volume rate dw/1.0+ds/1.6, minus
		// irreversible relaxation whenever pF exceeds yF.
		if(p.getElasticity())
		{
			// Flesh pressure variation
			double dpFDt=p.getEl()/v*(dwDt/1.0+dsDt/1.6);
						
			if(pF>yF)
			{
				dpFDt-=p.getEl()*phi*(pF-yF);
			}
			yDot[i++]=dpFDt;
		}
		// ----------------------------
		// sugars
		if(jp.getActive(2))
		{
			// Each module writes its derivatives from index i onward, so i advances by the number
			// of entries written, in the same order as the state layout.
			Sugar.sugar(t,temp,us,rF,w,s,dD,mSol,mSta,sp,i,yDot);
			i+=4;
		}
		if(jp.getActive(4))
		{
			Sugar2.sugar(t,temp,us,rF,mSuc,mSor,mGlu,mFru,mSta,sp2,i,yDot);
			i+=6;
		}
		// ----------------------------
		// citrate
		if(jp.getActive(8))
		{
			// Dry mass minus soluble sugar (css*w) is passed to the citrate rate.
			double ms=s-css*w;
			Citrate.citrate(rF,ms,cp,i,yDot);
			i++;	
		}	
	}

	/**
	 * Residual for the Brent solver as a function of cV: pedicel sugar inflow minus fruit sugar
	 * uptake. It writes the ua field and reads temp, css, w, piF, khp, ap, lp1, pP, cP and sigmaP
	 * from the current computeDerivatives call.
	 */
	public double value(double cV)
	{
		// piV
		double piV;
		if(jp.getActive(4))
		{
			piV=p.getPiP0()+83.14*temp*cV/(sp2.getLambdaS()*342.3+(1-sp2.getLambdaS())*182.0);	
		}
		else
		{
			piV=p.getPiP0()+83.14*temp*cV/342.3;
		}
		// cS
		double cS=cV;
		if(up<0)
		{
			if(jp.getActive(4))
			{
				cS=css+(mGlu/0.40+mFru/0.40)/w;
			}
			else
			{
				cS=css;
			}
		}
		// Ua
		ua=calculUa(cV);
		// Coef for Pv
		double coef[]=calculateCoef(cV,cS,piV);

		// pV
		double pV=calculatePv(coef,piV);
		// pF at this cV: the state with elasticity, else the flesh pressure behind pV=eCoef*pF+fCoef
		double pF=p.getElasticity()?this.pF:(pV-coef[4])/coef[3];
		
		// up
		double up2=khp*(pV-pF-sigmaP*(piV-piF));
		
		// sfloemSugar
		double masfls=(1-sigmaP)*cS*up2;
		// phloemSugar
		double pasfls=ap*p.getPs()*(cV-css);
		
		// Fruit-side uptake is the active, mass-flow and diffusive terms, built as in
		// computeDerivatives but with cV as the trial value.
		double us2=ua+masfls+pasfls;
		// phloem flux in the pedicel
		double up1=lp1*(pP-pV);
		// sugar flux through the pedicel
		double us1=up1*((cP+cV)/2);
		// The pedicel side carries the mean of the stem and vascular concentrations, so cP=0.2 and
		// cV=0.1 give 0.15 per unit of flow. A zero of this difference balances the two sides.
		return us1-us2;
	}
	
	/**
	 * Computes sigmaP according to the selected function.
	 * @param t simulation time in h
	 */
	private double calculSigmaP(double t)
	{
		// If sigmaPFunc is neither 1 nor 2, the constant parameter is returned.
		double sigmaP=p.getSigmaP();
		switch(p.getSigmaPFunc())
		{
			case 1 :
				// Gaussian-shaped increase
				sigmaP=1-Math.exp(-p.getTauS()*t*t);
				break;
			case 2 :
				// Logistic
				sigmaP=1/(1+Math.exp(-p.getTauS()*(t-p.getT1())));
				break;
		}	
		return sigmaP;
	}
	
	/**
	 * Active uptake is saturating in cV (half of nuM*s at cV = Km) and declines with time; in case
	 * 1 the time factor halves it at _t = tstar. Any other uaFunc leaves it at 0.
	 */
	private double calculUa(double cV)
	{
		double ua=0;
		switch(p.getUaFunc())
		{
			case 1 :
				ua=s*p.getNuM()*cV/((p.getKm()+cV)*(1+Math.exp((_t-p.getTstar())/p.getTauA())));
				break;
			case 2 :
				ua=Math.pow(1/p.getStot0(),p.getEl())*(s*p.getNuM()*cV)
					/((p.getKm()+cV)*(1+Math.exp((_t-p.getTstar())/p.getTauA())));
				break;
			case 3 :
				ua=s*p.getNuM()*cV/((p.getKm()+cV)*(_t+p.getDelta()*Math.pow(p.getStot0(),p.getFpow())));
				break;
		}
		if(ua<0)
		{
			Util.error("Value out of range : 0 < ua (value="+ua+")");
		}
		return ua;
	}
	
	/**
	 * Writes the volume growth rate dw/1.0+ds/1.6 as a+b*(pV-pF)-c*(piV-piF), using the
	 * growth-respiration branch where us ≥ rM. Mass flow through phloem brings in prod4, and
	 * respiration brings in the qg terms. With a pedicel, eCoef and fCoef express pV = eCoef*pF +
	 * fCoef from the pedicel flow balance.
	 */
	private double[] calculateCoef(double cV, double cS, double piV)
	{
		double aCoef,bCoef,cCoef,eCoef,fCoef;
		double prod1=khx+khp;
		double prod2=khx+khp*sigmaP;
		double prod3=ua+ap*p.getPs()*(cV-css);
		double prod4=cS*(1-sigmaP)*khp;
		double div1=(0.6*(qm*s+p.getQg()*prod3)-tF*(1+p.getQg()))/1.0;
		double div2=(prod3-qm*s)/1.6;
		aCoef=(div1+div2)*(1/(1+p.getQg()));
		
		div1=(0.6*p.getQg()*prod4+prod1*(1+p.getQg()))/1.0;
		div2=prod4/1.6;
		bCoef=(div1+div2)*(1/(1+p.getQg()));
		
		prod4*=sigmaP;
		div1=(0.6*p.getQg()*prod4+prod2*(1+p.getQg()))/1.0;
		div2=prod4/1.6;
		cCoef=(div1+div2)*(1/(1+p.getQg()));
		
		eCoef=0;
		fCoef=0;
		if(p.getPedicel())
		{
			// eCoef lies between 0 and 1 for non-negative conductances; khx+khp=3 with lx1+lp1=1
			// gives 0.75.
			eCoef=prod1/(prod1+lx1+lp1);
			fCoef=(lx1*(pP-(piP-piV))+lp1*pP+prod2*(piV-piF))/(prod1+lx1+lp1);
		}
		return new double[]{aCoef,bCoef,cCoef,eCoef,fCoef};
	}
	
	/**
	 * With elasticity pF is known, so pV is read straight from the pedicel line. Otherwise the
	 * same pF1 or pF2 choice as in computeDerivatives is solved for pV by substituting pF =
	 * (pV-fCoef)/eCoef. It is reached only with a pedicel on, where eCoef is non-zero.
	 */
	private double calculatePv(double[] coef, double piV)
	{
		double aCoef=coef[0];
		double bCoef=coef[1];
		double cCoef=coef[2];
		double eCoef=coef[3];
		double fCoef=coef[4];
		double pV=0;
		
		if(p.getElasticity())
		{
			pV=eCoef*pF+fCoef;
		}
		else
		{
			double pV1,pV2Star,pV2,pF1;
			
			pV1=(eCoef*(aCoef-cCoef*(piV-piF)+v*phi*yF)+fCoef*(bCoef+v*phi))/(v*phi+bCoef*(1-eCoef));
			pV2Star=(eCoef*(aCoef-cCoef*(piV-piF))+fCoef*bCoef)/(bCoef*(1-eCoef));
					
			pV2=0;
			// Taking the larger of pV2Star and fCoef is the pV form of clamping pF2 at zero,
			// because pF ≥ 0 exactly when pV ≥ fCoef.
			if(pV2Star>fCoef)
			{
				pV2=pV2Star;
			}
			else
			{
				pV2=fCoef;
			}
			pF1=(pV1-fCoef)/eCoef;
			if(pF1>yF)
			{
				pV=pV1;	
			} 
			else
			{
				pV=pV2;
			}
		}
		
		return pV;
	}

	public double getSigmaP() {
		return sigmaP;
	}

	public double getaF() {
		return aF;
	}
	
	// Only use it if Malate is active 
	public void setCDiss(double cDiss) {
		this.cDiss = cDiss;
	}

	public int getOLength()
	{
		return oLength;
	}
	
	/**
	 * Fills the fixed 27 values and then the optional blocks in the same flag order as the state.
	 * The same array is returned on every call, so a caller must copy any values it keeps.
	 */
	public double[] getOutput()
	{
		i=0;
		output[i++]=piP;
		output[i++]=piV;
		output[i++]=pP;
		output[i++]=pV;
		output[i++]=sfStone;
		output[i++]=aF;
		output[i++]=ctcs;
		output[i++]=piF;
		output[i++]=tF;
		output[i++]=cV;
		output[i++]=ua;
		output[i++]=ux1;
		output[i++]=up1;
		output[i++]=khx;
		output[i++]=khp;
		output[i++]=ux;
		output[i++]=up;
		output[i++]=masfls;
		output[i++]=pasfls;
		output[i++]=rM;
		output[i++]=rG;
		output[i++]=w;
		output[i++]=s;
		output[i++]=pF1;
		output[i++]=pF2;
		output[i++]=pF;
		output[i++]=v;
		if(jp.getActive(2))
		{
			output[i++]=dD;
			output[i++]=mSol;
			output[i++]=mSta;
			output[i++]=mSyn;
		}
		if(jp.getActive(4))
		{
			output[i++]=mSuc;
			output[i++]=mSor;
			output[i++]=mGlu;
			output[i++]=mFru;
			output[i++]=mSta;
			output[i++]=mSyn;
		}
		if(jp.getActive(8))
		{
			output[i++]=cit;	
		}
		return output;
	}
}
