//
//	BMI による体型判定クラス
//

class Man{
	private String name;
	private double height;
	private double weight;
	
	public Man(String name, double height, double weight){
		this.name = name;		// 名前
		this.height = height;	// 身長
		this.weight = weight;	// 体重
	}
	public String hantei(){
		// Height is divided by 100, so it is taken in centimetres: 170 and 65 give 65/1.7/1.7 ≈
		// 22.5, the ちょうど良い band.
		double bmi = weight / (height/100) / (height/100);
		if (bmi >= 30){
			return name + ":重肥満";
		}else if (bmi >= 25){
			return name + ":肥満";
		}else if (bmi >= 18.5){
			return name + ":ちょうど良い";
		}else {
			return name + ":痩せすぎ";
		}
	}
}
