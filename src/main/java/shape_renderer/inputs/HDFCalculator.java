/*
 * Converts normalized quantities into physical values by multiplying with reference values that
 * update() computes once in the constructor. Each calc method copies its argument and scales the
 * copy, so inputs are never changed. calc_InvPos undoes calc_Pos, and dispose does nothing.
 */
package shape_renderer.inputs;

import iras.misc.Dimension3d;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Converts normalized HDF quantities using fixed reference values.
 */

public class HDFCalculator {
    
    
    static final double auSI = 1.49598e11; // au to meter
    
    
    private double T_i = 0;
    private double r_i = 0;
    private double n_i = 0;
    private double B_i = 0;
    private double rho_i = 0;
    private double v_i = 0;

    public HDFCalculator() {
        update();
        
    }

    public void dispose() {
    }
    
    private void update() {
        B_i = 10;
        v_i = 190;          // km/s
        T_i = 5.65e5;
        r_i = 4.48794e9;    // 0.03 au in meters
        double beta_i = 1;
        double M = 1;
        
        // With beta_i = 1, B_i = 10 and M = 1 this gives 9.35e-14 * 1 * (4.48794e9 / 7.4799e9 =
        // 0.6) * 0.5 * 1e3 = 2.805e-11.
        rho_i = 9.35e-14 * beta_i * Math.pow((B_i/10),2) * (r_i/7.4799e9) * (1/(2*M)) * 1e3;    
        n_i = rho_i/2.171e-21;
    }
    
    public double calc_N(double rhoHDF) {
        double nSI = rhoHDF * n_i;
        return nSI;
    }

    public Vector3d calc_Vel(Vector3d vHDF) {
        Vector3d vel = new Vector3d(vHDF);
        // Multiplies by 190 * 1000 = 190000, turning the km/s reference into m/s.
        vel.scale(v_i*1000);
        return vel;
    }

    public Vector3d calc_B(Vector3d bHDF) {
        Vector3d b = new Vector3d(bHDF);
        b.scale(10000);
        return b;
    }

    public Point3d calc_Pos(Point3d posHDF) {
        Point3d pos = new Point3d(posHDF);
        pos.scale(r_i);
        return pos;
    }
    
    public Point3d calc_InvPos(Point3d siPos) {
        Point3d hdfPos = new Point3d(siPos);
        hdfPos.scale(1/r_i);
        return hdfPos;
        
    }
    
    public Dimension3d calc_Dim(double [] dimHDF) {
        Dimension3d dim = new Dimension3d(dimHDF);
        dim.scale(r_i);
        return dim;
    }

    /**
     * Uses the Alfvén speed B/sqrt(rho) to get a Mach number. Above 0.3 the result is rho^(2/3) *
     * M_a^2 / beta / 3; otherwise it is just rho^(2/3). For example, rho, |B| and |v| all 1 give
     * M_a = 1 and beta = 1, so T = 1/3 * 5.65e5, about 1.883e5.
     */
    public double calc_T(double rhoHDF,Vector3d magHDF,Vector3d velHDF) {
        double gamma = 5./3.;
        double gammam1 = 2./3.;
        
        double B = magHDF.length();
        double V = velHDF.length();
        double V_a = B/Math.sqrt(rhoHDF);
        double M_a = V/V_a;
        double T;
        if (M_a > 0.3) {
            double beta = Math.pow(rhoHDF,gamma)/
                          (B*B);
            T = Math.pow(rhoHDF,gammam1);
            T = (T * M_a * M_a) / beta;
            T = T * (0.5 * gammam1);
        } else {
            T = Math.pow(rhoHDF,gammam1);
        }
        return (T * T_i);
    }
    
    public double getRho_i() {
        return rho_i;
    }

    public double getT_i() {
        return T_i;
    }


    public double getR_i() {
        return r_i;
    }


    public double getN_i() {
        return n_i;
    }


    public double getB_i() {
        return B_i;
    }

}
