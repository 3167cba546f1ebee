package ma.nxm.powerqr.generateur;

//Classe pour la validation des entrées utilisateur
public class Validation
{
	/**
	 * Accepts only digits with an optional leading plus, e.g. "+212600" passes and "06 00" fails;
	 * run filtrerNum first to strip separators.
	 */
	public static boolean validerNum(String num) {
		if(num.matches("\\+?[0-9]+"))
			return true;
		else
			return false;
	}
	
	public static String filtrerNum(String number) {
		//retirer les espaces, points, virgules, tirets et parenthèses
		return number.replaceAll("[ \\.,\\-\\(\\)]", "");
	}

	//méthode pour vérifier que l'e-mail a un format valide
	public static boolean validerEmail(String email) {
		return email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}$");
	}

	//méthode pour valider un longitude
	public static boolean validerLongitude(String lon) {
		// Only plain decimals pass the pattern, so "1e2" or ".5" are rejected before parsing;
		// bounds are inclusive.
		if(lon.matches("[+-]?[0-9]+(\\.[0-9]+)?")) {
			double val = Double.parseDouble(lon);
			if(val < -180 || val > 180)
				return false;
			return true;
		}
		return false;
	}
	
	//méthode pour valider un latitude
	public static boolean validerLatitude(String lat) {
		if(lat.matches("[+-]?[0-9]+(\\.[0-9]+)?")) {
			double val = Double.parseDouble(lat);
			if(val < -90 || val > 90)
				return false;
			return true;
		}
		return false;
	}

}
