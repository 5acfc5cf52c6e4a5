/*
 * Models a nested data tree: the outer object holds a message string, a code string and one Data
 * object. Data in turn holds plain string fields, a Boolean flag and three lists whose elements
 * are its own inner classes Photos, HouseType and AroundHouse. Every value, including ones that
 * read as prices, ratios or times, is kept as text. Callers that compute with them must parse them
 * and handle null or malformed strings themselves. Nothing validates or derives values; each
 * accessor only returns or stores a field.
 */
package com.galveto.zhagen.http.net;

import java.util.List;

public class NewHouseDetailsResponse extends BaseResponse {

    /**
     * Kept as text, so a caller checking code must compare strings, with equals rather than ==,
     * and a never-set code reads as null.
     */
    private String message;
    private String code;
    /**
     * Null until setData runs, so getData().getPrice() on a fresh response throws
     * NullPointerException; callers should check the result first.
     */
    private Data data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Declared without static, so each Data instance keeps a hidden reference to the
     * NewHouseDetailsResponse that created it. Outside code must build one through an existing
     * response, as in response.new Data(); new NewHouseDetailsResponse.Data() alone does not
     * compile.
     */
    public class Data {

        /**
         * A String rather than a number, so any characters, including leading zeros, are kept
         * exactly as stored.
         */
        private String id;
        private String cover_path;
        private String building_name;
        private String loop_line_location;
        private String description;
        /**
         * price, like volume_ratio, greening_rate and property_costs below, is text. Arithmetic
         * needs an explicit parse: Double.parseDouble throws NullPointerException on null and
         * NumberFormatException on input such as an empty string.
         */
        private String price;
        private String sale_status;
        private String release_status;
        private String developer_company;
        /**
         * opening_time and launch_time are stored verbatim with no parsing, so no date or time
         * format is enforced here.
         */
        private String opening_time;
        private String launch_time;
        private String property_type;
        private String right_year;
        private String project_address;
        private String sales_office_address;
        private String building_category;
        private String renovation_floor;
        private String volume_ratio;
        private String greening_rate;
        private String parking_information;
        private String property_company;
        private String property_costs;
        private String heating;
        private String water_supply;
        private String power_supply;
        private String natural_gas;
        private String map_image_path;
        /**
         * The strings from business through transit are stored and returned exactly as given;
         * nothing here splits, trims or formats them.
         */
        private String business;
        private String park;
        private String hospital;
        private String kindergarten;
        private String primary_school;
        private String middle_school;
        private String universities;
        private String metro;
        private String drive;
        private String transit;
        /**
         * The agent fields through agent_buildings are independent strings, so setting agent_id
         * fills none of the others and a caller must set each one it needs.
         */
        private String agent_id;
        private String hx_userid;
        private String agent_name;
        private String agent_headerimg;
        private String agent_shop;
        private String agent_buildings;
        /**
         * A Boolean wrapper rather than boolean, so it has three states: true, false, or null when
         * never set. Unboxing null, as in if (data.getIs_received()), throws NullPointerException.
         */
        private Boolean is_received;
        /**
         * The three lists are null, not empty, until their setters run; each holds elements of the
         * matching inner class.
         */
        private List<Photos> photo_list;
        private List<HouseType> apartment_list;
        private List<AroundHouse> surrounding_list;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCover_path() {
            return cover_path;
        }

        public void setCover_path(String cover_path) {
            this.cover_path = cover_path;
        }

        public String getBuilding_name() {
            return building_name;
        }

        public void setBuilding_name(String building_name) {
            this.building_name = building_name;
        }

        public String getLoop_line_location() {
            return loop_line_location;
        }

        public void setLoop_line_location(String loop_line_location) {
            this.loop_line_location = loop_line_location;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSale_status() {
            return sale_status;
        }

        public void setSale_status(String sale_status) {
            this.sale_status = sale_status;
        }

        public String getRelease_status() {
            return release_status;
        }

        public void setRelease_status(String release_status) {
            this.release_status = release_status;
        }

        public String getDeveloper_company() {
            return developer_company;
        }

        public void setDeveloper_company(String developer_company) {
            this.developer_company = developer_company;
        }

        public String getOpening_time() {
            return opening_time;
        }

        public void setOpening_time(String opening_time) {
            this.opening_time = opening_time;
        }

        public String getLaunch_time() {
            return launch_time;
        }

        public void setLaunch_time(String launch_time) {
            this.launch_time = launch_time;
        }

        public String getProperty_type() {
            return property_type;
        }

        public void setProperty_type(String property_type) {
            this.property_type = property_type;
        }

        public String getRight_year() {
            return right_year;
        }

        public void setRight_year(String right_year) {
            this.right_year = right_year;
        }

        public String getProject_address() {
            return project_address;
        }

        public void setProject_address(String project_address) {
            this.project_address = project_address;
        }

        public String getSales_office_address() {
            return sales_office_address;
        }

        public void setSales_office_address(String sales_office_address) {
            this.sales_office_address = sales_office_address;
        }

        public String getBuilding_category() {
            return building_category;
        }

        public void setBuilding_category(String building_category) {
            this.building_category = building_category;
        }

        public String getRenovation_floor() {
            return renovation_floor;
        }

        public void setRenovation_floor(String renovation_floor) {
            this.renovation_floor = renovation_floor;
        }

        public String getVolume_ratio() {
            return volume_ratio;
        }

        public void setVolume_ratio(String volume_ratio) {
            this.volume_ratio = volume_ratio;
        }

        public String getGreening_rate() {
            return greening_rate;
        }

        public void setGreening_rate(String greening_rate) {
            this.greening_rate = greening_rate;
        }

        public String getParking_information() {
            return parking_information;
        }

        public void setParking_information(String parking_information) {
            this.parking_information = parking_information;
        }

        public String getProperty_company() {
            return property_company;
        }

        public void setProperty_company(String property_company) {
            this.property_company = property_company;
        }

        public String getProperty_costs() {
            return property_costs;
        }

        public void setProperty_costs(String property_costs) {
            this.property_costs = property_costs;
        }

        public String getHeating() {
            return heating;
        }

        public void setHeating(String heating) {
            this.heating = heating;
        }

        public String getWater_supply() {
            return water_supply;
        }

        public void setWater_supply(String water_supply) {
            this.water_supply = water_supply;
        }

        public String getPower_supply() {
            return power_supply;
        }

        public void setPower_supply(String power_supply) {
            this.power_supply = power_supply;
        }

        public String getNatural_gas() {
            return natural_gas;
        }

        public void setNatural_gas(String natural_gas) {
            this.natural_gas = natural_gas;
        }

        public String getMap_image_path() {
            return map_image_path;
        }

        public void setMap_image_path(String map_image_path) {
            this.map_image_path = map_image_path;
        }

        public String getBusiness() {
            return business;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public String getPark() {
            return park;
        }

        public void setPark(String park) {
            this.park = park;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getKindergarten() {
            return kindergarten;
        }

        public void setKindergarten(String kindergarten) {
            this.kindergarten = kindergarten;
        }

        public String getPrimary_school() {
            return primary_school;
        }

        public void setPrimary_school(String primary_school) {
            this.primary_school = primary_school;
        }

        public String getMiddle_school() {
            return middle_school;
        }

        public void setMiddle_school(String middle_school) {
            this.middle_school = middle_school;
        }

        public String getUniversities() {
            return universities;
        }

        public void setUniversities(String universities) {
            this.universities = universities;
        }

        public String getMetro() {
            return metro;
        }

        public void setMetro(String metro) {
            this.metro = metro;
        }

        public String getDrive() {
            return drive;
        }

        public void setDrive(String drive) {
            this.drive = drive;
        }

        public String getTransit() {
            return transit;
        }

        public void setTransit(String transit) {
            this.transit = transit;
        }

        public String getAgent_id() {
            return agent_id;
        }

        public void setAgent_id(String agent_id) {
            this.agent_id = agent_id;
        }

        public String getHx_userid() {
            return hx_userid;
        }

        public void setHx_userid(String hx_userid) {
            this.hx_userid = hx_userid;
        }

        public String getAgent_name() {
            return agent_name;
        }

        public void setAgent_name(String agent_name) {
            this.agent_name = agent_name;
        }

        public String getAgent_headerimg() {
            return agent_headerimg;
        }

        public void setAgent_headerimg(String agent_headerimg) {
            this.agent_headerimg = agent_headerimg;
        }

        public String getAgent_shop() {
            return agent_shop;
        }

        public void setAgent_shop(String agent_shop) {
            this.agent_shop = agent_shop;
        }

        public String getAgent_buildings() {
            return agent_buildings;
        }

        public void setAgent_buildings(String agent_buildings) {
            this.agent_buildings = agent_buildings;
        }

        /**
         * Returns the wrapper as stored, possibly null; Boolean.TRUE.equals(getIs_received())
         * treats null as false without throwing.
         */
        public Boolean getIs_received() {
            return is_received;
        }

        public void setIs_received(Boolean is_received) {
            this.is_received = is_received;
        }

        /**
         * Returns the stored list itself, so adding or removing through the result changes this
         * Data's contents.
         */
        public List<Photos> getPhoto_list() {
            return photo_list;
        }

        /**
         * Keeps the caller's list reference; later changes the caller makes to that list show
         * through getPhoto_list. The same holds for the other two list setters.
         */
        public void setPhoto_list(List<Photos> photo_list) {
            this.photo_list = photo_list;
        }

        public List<HouseType> getApartment_list() {
            return apartment_list;
        }

        public void setApartment_list(List<HouseType> apartment_list) {
            this.apartment_list = apartment_list;
        }

        public List<AroundHouse> getSurrounding_list() {
            return surrounding_list;
        }

        public void setSurrounding_list(List<AroundHouse> surrounding_list) {
            this.surrounding_list = surrounding_list;
        }

        /**
         * Non-static inner class of Data, so every Photos needs an enclosing Data, as in data.new
         * Photos(). Each entry pairs two independent strings, raw and thumb.
         */
        public class Photos {

            private String raw;
            private String thumb;

            public String getRaw() {
                return raw;
            }

            public void setRaw(String raw) {
                this.raw = raw;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }
        }

        /**
         * An inner class of an inner class: creating one takes a Data that is itself tied to a
         * response, as in response.new Data().new HouseType(). All ten fields are strings with no
         * cross-checks.
         */
        public class HouseType {

            private String id;
            private String name;
            private String cover_path;
            /**
             * room_number and hall_number are text; a caller counting them must parse each and
             * decide what null or an empty string means.
             */
            private String room_number;
            private String hall_number;
            private String unit_price;
            private String status;
            /**
             * discount_id and discount_name are set separately, so one can be present while the
             * other is null.
             */
            private String discount_id;
            private String discount_name;
            /**
             * Another numeric-looking value held as text; parse before comparing sizes, since
             * string comparison orders "90" after "120".
             */
            private String area;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCover_path() {
                return cover_path;
            }

            public void setCover_path(String cover_path) {
                this.cover_path = cover_path;
            }

            public String getRoom_number() {
                return room_number;
            }

            public void setRoom_number(String room_number) {
                this.room_number = room_number;
            }

            public String getHall_number() {
                return hall_number;
            }

            public void setHall_number(String hall_number) {
                this.hall_number = hall_number;
            }

            public String getUnit_price() {
                return unit_price;
            }

            public void setUnit_price(String unit_price) {
                this.unit_price = unit_price;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getDiscount_id() {
                return discount_id;
            }

            public void setDiscount_id(String discount_id) {
                this.discount_id = discount_id;
            }

            public String getDiscount_name() {
                return discount_name;
            }

            public void setDiscount_name(String discount_name) {
                this.discount_name = discount_name;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }
        }

        /**
         * Follows the same construction rule as the other inner classes, needing an enclosing
         * Data. Its id and building_name share names with fields of Data but are separate values
         * held per list entry.
         */
        public class AroundHouse {

            private String id;
            private String building_name;
            private String cover_path;
            /**
             * Held apart from Data.price; nothing keeps the two consistent, and both are text.
             */
            private String building_price;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getBuilding_name() {
                return building_name;
            }

            public void setBuilding_name(String building_name) {
                this.building_name = building_name;
            }

            public String getCover_path() {
                return cover_path;
            }

            public void setCover_path(String cover_path) {
                this.cover_path = cover_path;
            }

            public String getBuilding_price() {
                return building_price;
            }

            public void setBuilding_price(String building_price) {
                this.building_price = building_price;
            }
        }
    }
}
